package com.calvalio.base;

import com.calvalio.base.interfaces.CommonInterface;
import com.calvalio.base.model.ConfigAgreementResModel;
import com.calvalio.base.model.ConfigFreeResModel;
import com.calvalio.base.model.ConfigResModel;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import unnamed.AppContext;

/**
 * The SDK's config: the line lists of each kind (common, login, config, free, pay, tourist
 * registration, agreement), each starting with the code's own host, and the last fetched config
 * (GlobalConfig reads its timeouts, switches, RN and APM settings from it). The callers use several
 * names for the same few acts; each alias hands on to one method: applyConfig, getCommonUrls,
 * markHostFailed and updateUrls (a request's write-back of its lines).
 */
public class GSCBaseConfig {
    /**
     * The instance is created before forceUpdateUrls is set; the constructor does not read it.
     */
    private static final GSCBaseConfig INSTANCE = new GSCBaseConfig();
    /**
     * A separate list with the default host. It is not in netLines, so no per-key write-back
     * reaches it.
     */
    public static List<String> forceUpdateUrls = lines();

    /**
     * This must stay declared before every line(...) field: instance fields initialize in text
     * order, and line() puts into this map. Insertion order: agreement, common, login, config,
     * free, pay, reg_tour.
     */
    public final Map<String, LinkedList<String>> netLines = new LinkedHashMap<>();
    public final LinkedList<String> agreementNetList = line("agreement");
    /**
     * Volatile because these models are read from other threads without a lock.
     */
    public volatile ConfigResModel configResModel;
    public volatile ConfigAgreementResModel configAgreementResModel;
    public volatile ConfigFreeResModel configFreeResModel;

    public static GSCBaseConfig getInstance() {
        return INSTANCE;
    }

    private static LinkedList<String> lines() {
        // A fresh list is made on each call, so no two kinds share one, and every list starts with
        // the code's own host.
        LinkedList<String> list = new LinkedList<>();
        list.add(CommonInterface.HOST_COMMON_BUSINESS);
        return list;
    }

    private LinkedList<String> line(String key) {
        LinkedList<String> list = lines();
        netLines.put(key, list);
        return list;
    }

    public final LinkedList<String> commonUrls = line("common");
    public final LinkedList<String> loginUrls = line("login");
    public final LinkedList<String> configUrls = line("config");
    public final LinkedList<String> freeUrls = line("free");
    public final LinkedList<String> payUrls = line("pay");
    public final LinkedList<String> regTourUrls = line("reg_tour");

    /** Takes a fetched config: its non-empty line lists replace the current ones, and its signing rules go to AppContext. */
    public void applyConfig(ConfigResModel model) {
        if (model == null) {
            return;
        }
        replaceUrls(commonUrls, model.comm_net_list);
        replaceUrls(loginUrls, model.login_net_list);
        replaceUrls(configUrls, model.config_net_list);
        replaceUrls(freeUrls, model.free_net_list);
        replaceUrls(payUrls, model.pay_net_list);
        replaceUrls(regTourUrls, model.reg_tour_net_list);
        // Each list is replaced under its own lock, one after another, not all at once.
        replaceUrls(agreementNetList, model.agreement_net_list);
        // A config with no key leaves the current signing as it was.
        if (model.sign_key != null) {
            AppContext.getInstance().setSigning(model.sign_key, model.sign_paths);
        }
        // The model is stored last, so a reader who sees the new model also finds its lines in
        // place.
        configResModel = model;
    }

    /**
     * updateConfig and setConfigResModel are other names of applyConfig.
     */
    public void updateConfig(ConfigResModel model) {
        applyConfig(model);
    }

    public void setConfigResModel(ConfigResModel model) {
        applyConfig(model);
    }

    public void setConfigAgreementResModel(ConfigAgreementResModel model) {
        // null is allowed; AgreementChecker counts it as a failed agreement config.
        configAgreementResModel = model;
    }

    public void saveConfig(ConfigFreeResModel model) {
        configFreeResModel = model;
    }

    public long getTimestamp() {
        // Device wall clock in milliseconds; nothing here comes from the server.
        return System.currentTimeMillis();
    }

    /** Replaces the lines of a list with the config's; an empty or missing list leaves it as it is. */
    private void replaceUrls(List<String> current, List<String> lines) {
        // An empty list from the config is ignored, so no list is ever emptied by it.
        if (current == null || lines == null || lines.isEmpty()) {
            return;
        }
        synchronized (current) {
            current.clear();
            current.addAll(lines);
        }
    }

    /**
     * A request's write-back of the lines it ran on: its order comes first, and the lines it did not
     * know of (put in the list by the config or another request while it ran) stay after them. An
     * empty or missing order leaves the list as it is.
     */
    public void updateUrls(List<String> current, List<String> newOrder) {
        // When the same list is passed as both arguments, it is already in its own order.
        if (current == null || newOrder == null || newOrder.isEmpty() || current == newOrder) {
            return;
        }
        synchronized (current) {
            // Example: list [A, B, C] with order [B, A] becomes [B, A, C]. A line that appears
            // only in the order is kept too, and duplicates collapse.
            LinkedHashSet<String> lines = new LinkedHashSet<>(newOrder);
            lines.addAll(current);
            current.clear();
            current.addAll(lines);
        }
    }

    /**
     * switchUrls, setSwitchedUrls and switchOrigins are other names of updateUrls.
     */
    public void switchUrls(List<String> current, List<String> newOrder) {
        updateUrls(current, newOrder);
    }

    public void setSwitchedUrls(List<String> current, List<String> newOrder) {
        updateUrls(current, newOrder);
    }

    public void switchOrigins(List<String> current, List<String> newOrder) {
        updateUrls(current, newOrder);
    }

    public String getNetLineKey() {
        // Always the key of the common lines.
        return "common";
    }

    public void saveNetLines(String key, List<String> newOrder) {
        // An unknown key finds no list, and nothing happens.
        updateUrls(netLines.get(key), newOrder);
    }

    /** A host that gave a bad reply ("scheme://host") goes to the end of its list, so the next request starts elsewhere. */
    public void markHostFailed(List<String> list, String origin) {
        // With a single line there is nowhere else for the next request to start.
        if (list == null || list.size() < 2) {
            return;
        }
        synchronized (list) {
            for (int i = 0; i < list.size(); i++) {
                // Only the first line whose prefix matches is moved. Example: [A, B, C] with B
                // failing becomes [A, C, B].
                if (list.get(i).startsWith(origin)) {
                    list.add(list.remove(i));
                    return;
                }
            }
        }
    }

    /**
     * This method and the six below are other names of markHostFailed.
     */
    public void markFailedHost(List<String> list, String origin) {
        markHostFailed(list, origin);
    }

    public void markUrlFailed(List<String> list, String origin) {
        markHostFailed(list, origin);
    }

    public void markUrlInvalid(List<String> list, String origin) {
        markHostFailed(list, origin);
    }

    public void markBadHost(List<String> list, String origin) {
        markHostFailed(list, origin);
    }

    public void reportBadHost(List<String> list, String origin) {
        markHostFailed(list, origin);
    }

    public void reportInvalidHost(List<String> list, String origin) {
        markHostFailed(list, origin);
    }

    public void onOriginFailed(List<String> list, String origin) {
        markHostFailed(list, origin);
    }

    /** The common business lines; getCommonNetList, getCommNetList, getApiUrls and getBaseUrls are its other names. */
    public LinkedList<String> getCommonUrls() {
        // This is the live list, not a copy. To iterate it safely, lock on it as the writers here
        // do.
        return commonUrls;
    }

    public List<String> getCommonNetList() {
        return getCommonUrls();
    }

    public List<String> getCommNetList() {
        return getCommonUrls();
    }

    public List<String> getApiUrls() {
        return getCommonUrls();
    }

    public List<String> getBaseUrls() {
        return getCommonUrls();
    }

    /** The pay lines (pay_net_list), which the cashier reads and switches to its backup server. */
    public LinkedList<String> getServerUrls() {
        // Same list as getPayNetList, so switching one switches the other.
        return payUrls;
    }

    public List<String> getConfigUrls() {
        return configUrls;
    }

    public List<String> getConfigNetList() {
        return getConfigUrls();
    }

    public List<String> getLoginNetList() {
        return loginUrls;
    }

    public List<String> getFreeNetList() {
        return freeUrls;
    }

    public List<String> getPayNetList() {
        return payUrls;
    }

    public List<String> getRegTourNetList() {
        return regTourUrls;
    }
}
