// Stand-in for the Aria downloader (not served): registers listener proxies by class name; downloads run through OkHttp.
package com.arialyy.aria.core;

import android.util.Log;

import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.core.scheduler.NormalTaskListener;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Aria {
    /** Registered object -> its generated "$$DownloadListenerProxy"; a task reports to the one of the object that loaded it. */
    private static final Map<Object, NormalTaskListener<DownloadTask>> PROXIES = new ConcurrentHashMap<>();

    public static Receiver download(Object obj) {
        return new Receiver(obj);
    }

    public static final class Receiver {
        private final Object obj;

        Receiver(Object obj) {
            this.obj = obj;
        }

        @SuppressWarnings("unchecked")
        public void register() {
            String name = obj.getClass().getName() + "$$DownloadListenerProxy";
            try {
                NormalTaskListener<DownloadTask> proxy = (NormalTaskListener<DownloadTask>)
                        Class.forName(name).getDeclaredConstructor().newInstance();
                proxy.setListener(obj);
                PROXIES.put(obj, proxy);
            } catch (ReflectiveOperationException e) {
                Log.e("Aria", "no listener proxy " + name, e);
            }
        }

        public void unRegister() {
            PROXIES.remove(obj);
        }

        public DownloadTask load(String url) {
            NormalTaskListener<DownloadTask> proxy = PROXIES.get(obj);
            return new DownloadTask(url, proxy == null ? Collections.emptyList() : Collections.singletonList(proxy));
        }
    }
}
