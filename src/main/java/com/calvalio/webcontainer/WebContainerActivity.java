/*
 * Hosts the web container dialog. On first creation it builds the fragment through the router from
 * the intent's extras and shows it under WebContainerFragment.TAG. A fragment lifecycle listener
 * finishes the activity once the fragment is gone.
 */
package com.calvalio.webcontainer;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

import com.base.annotation.annotation.Route;
import com.base.router.launcher.Router;

/** Hosts the web container dialog (its extras become the dialog's arguments) and ends with it. */
@Route(path = "/gsc_web/ContainerActivity")
public class WebContainerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The false flag means only fragments of this manager are watched, not nested ones.
        getFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
                // A rotation destroys and recreates the fragment, so finishing then would close
                // the container mid-rotation; only a real dismissal ends the activity.
                if (!isChangingConfigurations()) {
                    finish();
                }
            }
        }, false);
        // After recreation the FragmentManager restores the shown dialog itself, so creating it
        // again would show a second copy.
        if (savedInstanceState == null) {
            DialogFragment container = (DialogFragment) Router.getInstance().build("/gsc_web/ContainerFragment").with(getIntent().getExtras()).navigation();
            container.show(getFragmentManager(), WebContainerFragment.TAG);
        }
    }
}
