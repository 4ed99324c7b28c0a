/*
 * Process-wide singleton that loads components by class name through reflection, keeps them in a
 * map keyed by ComponentID, and routes custom-scheme URLs to them. The first getInstance call
 * builds the map, loading MAIN always and SAMPLE only when the settings flag is on. dispatchUrl
 * validates a URL, resolves its host to a loaded component and sends that component a goto_page
 * Bundle, relaying the outcome to the caller's callback. notifyApplicationCreate fans
 * onApplicationCreate out to the loaded components.
 */
package com.ralrinia.wangzai.frame.component;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralrinia.wangzai.config.GlobalSettings;
import com.ralrinia.wangzai.logging.LogHelper;
import com.ralrinia.wangzai.frame.app.WZFrameApplication;
import com.ralrinia.wangzai.frame.lib.common.Error;
import com.ralrinia.wangzai.frame.lib.common.callback.ResultCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ComponentManager {
    /**
     * volatile, so that the double-checked locking in getInstance does not publish a partly built
     * instance to another thread.
     */
    private static volatile ComponentManager instance;
    private static Object lock = new Object();

    private Map<ComponentID, Component> components;


    private ComponentManager() {
        this.components = new HashMap<ComponentID, Component>();
        registerComponents();
    }

    /**
     * The outer null check skips locking once the instance is built. The inner check stops two
     * threads that both passed the outer check from each constructing an instance.
     */
    public static ComponentManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ComponentManager();
                }
            }
        }
        return instance;
    }

    private void registerComponents() {
        loadComponent(ComponentID.MAIN, "com.ralrinia.wangzai.component.main.MainComponent");
        // The flag is read once, during construction, so changing it later does not add or remove
        // SAMPLE.
        if (GlobalSettings.sampleComponentEnabled) {
            loadComponent(ComponentID.SAMPLE, "com.ralrinia.wangzai.component.sample.SampleComponent");
        }
    }

    private void loadComponent(ComponentID componentID, String clzName) {
        Component component = null;
        // The class needs an accessible no-argument constructor and must implement Component. A
        // missing class or a failed cast is caught and leaves component null, so nothing is
        // registered.
        try {
            Class<?> clz = Class.forName(clzName);
            component = (Component) clz.newInstance();
        } catch (Exception e) {
            // components that cannot be loaded are skipped
        }
        if (component == null) {
            return;
        }
        this.components.put(componentID, component);
    }

    Component getComponent(ComponentID componentID) {
        return components.get(componentID);
    }

    /**
     * Checks run in a fixed order, and the first failure reports an error with code -1 and
     * returns. cb may be null, in which case failures are silent.
     */
    public void dispatchUrl(String url, Integer flag, final ResultCallback<Void, Error> cb) {
        if (TextUtils.isEmpty(url)) {
            if (null != cb) {
                cb.onError(new Error(-1, "url is empty"));
            }
            return;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String path = uri.getPath();
        String query = uri.getQuery();
        if (TextUtils.isEmpty(scheme)) {
            if (null != cb) {
                cb.onError(new Error(-1, "scheme is empty"));
            }
            return;
        }
        if (TextUtils.isEmpty(host)) {
            if (null != cb) {
                cb.onError(new Error(-1, "host is empty"));
            }
            return;
        }
        if (TextUtils.isEmpty(path)) {
            if (null != cb) {
                cb.onError(new Error(-1, "path is empty"));
            }
            return;
        }
        // The scheme is compared ignoring case, but the host is matched exactly by
        // ComponentID.from. For example, scheme XWBANKWZCOM with host main and path /home resolves
        // to MAIN.
        if (!scheme.equalsIgnoreCase("xwbankwzcom")) {
            if (null != cb) {
                cb.onError(new Error(-1, "scheme[" + scheme + "] wrong, please use xwbankwzcom"));
            }
            return;
        }
        ComponentID componentID = ComponentID.from(host);
        if (componentID == null) {
            if (null != cb) {
                cb.onError(new Error(-1, "ComponentID[" + host + "] not supported"));
            }
            return;
        }
        Component component = ComponentManager.getInstance().getComponent(componentID);
        // A known ID can still have no component when its class failed to load or SAMPLE was
        // disabled.
        if (component == null) {
            if (null != cb) {
                cb.onError(new Error(-1, "Component[" + componentID.getVal() + "] not supported"));
            }
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("action", "goto_page");// action
        bundle.putString("path", path);// path
        bundle.putString("query", query);
        // A null flag leaves the key out of the Bundle entirely rather than storing a default.
        if (flag != null) {
            bundle.putInt("flag", flag);// flag
        }
        // The component's Bundle result is dropped. The caller either learns of success through
        // onSuccess(null) or receives the component's error unchanged.
        component.handleMessage(WZFrameApplication.getAppContext(), bundle, new ResultCallback<Bundle, Error>() {
            @Override
            public void onSuccess(Bundle result) {
                if (null != cb) {
                    cb.onSuccess(null);
                }
            }

            @Override
            public void onFailure(Error error) {
                if (null != cb) {
                    cb.onError(error);
                }
            }
        });
    }

    public void notifyApplicationCreate() {
        Set set = components.entrySet();
        Iterator it = set.iterator();
        // Iteration follows HashMap order, which is unspecified, so components cannot rely on
        // being notified in a set order.
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            try {
                Component component = (Component) entry.getValue();
                component.onApplicationCreate();
            } catch (Throwable t) {
                LogHelper.infoWithTag("", "ComponentManager.onApplicationCreate " + entry.getKey() + " " + t.toString());
            }
        }
    }
}
