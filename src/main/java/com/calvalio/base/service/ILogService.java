/*
 * Declares two logging calls; each takes string fields plus a map of string extras.
 */
package com.calvalio.base.service;

import java.util.Map;

public interface ILogService {
    void trackDataPageView(String action, String page, String module, String type, Map<String, String> extra);

    void logData(String action, String type, Map<String, String> extra);
}
