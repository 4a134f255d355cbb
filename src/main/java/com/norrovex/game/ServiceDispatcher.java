/*
 * A singleton that reads class names from the `serviceClassPath` array in the `project.json` asset
 * and creates each `GameService` by reflection with its no-argument constructor. It then forwards
 * the host activity's lifecycle and system callbacks to every service in that list order.
 * `initServices` stores the context and loads the services. `attachContext` reaches only services
 * already loaded. Every dispatch method does nothing while the list is null or empty.
 */
package com.norrovex.game;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.norrovex.game.plugin.GameService;

/**
 * 通过 project.json 获取静态类名
 * 然后反射得到在对应的service
 * 然后遍历所有service
 */
public class ServiceDispatcher {

    private List<GameService> services;
    private Context context = null;

    /**
     * Created lazily on the first `getInstance` call and kept for the life of the process.
     */
    private static ServiceDispatcher instance;

    public static ServiceDispatcher getInstance() {
        if (instance == null) {
            instance = new ServiceDispatcher();
        }
        return instance;
    }

    /**
     * The context is also stored, so a later `loadServices` can read assets with it.
     */
    public void attachContext(Context context) {
        this.context = context;
        if (hasServices()) {
            for (GameService gameService : services) {
                gameService.attach(context);
            }
        }
    }

    /**
     * Load errors are printed and swallowed. If the second of three names fails in
     * `Class.forName`, only the first service is kept and the third is never tried. A missing key
     * or unreadable asset leaves an empty list. Each call replaces the list with new instances.
     */
    public void loadServices() {
        ArrayList<GameService> loadedServices = new ArrayList<GameService>();
        try {
            String projectJson = readAssetText(context, "project.json");

            JSONArray jsonArray = new JSONObject(projectJson).getJSONArray("serviceClassPath");

            if (jsonArray == null) {
                return;
            }

            for (int i = 0, count = jsonArray.length(); i < count; i++) {
                String className = jsonArray.getString(i);
                Class<?> clazz = Class.forName(className);
                loadedServices.add((GameService) clazz.newInstance()); // 创建实例
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        services = loadedServices;
    }

    /**
     * Lines are joined with no separator, which is harmless for JSON. On an IOException the
     * builder is cleared, so a partly read file is never returned. Closing the reader and stream
     * is left to the try-with-resources block.
     */
    private String readAssetText(Context context, String fileName) {
        StringBuilder builder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try (InputStream ins = assetManager.open(fileName);
             BufferedReader reader = new BufferedReader(new InputStreamReader(ins))) {
            String line = "";
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            builder.delete(0, builder.length());
        }
        return builder.toString().trim();
    }


    /**
     * Sets the context before `loadServices` because reading `project.json` needs it. Each
     * service's `init` then gets the GL view.
     */
    public void initServices(GLSurfaceView glView, Context context) {
        this.context = context;
        loadServices();
        if (hasServices()) {
            for (GameService gameService : services) {
                gameService.init(glView);
            }
        }
    }

    public void dispatchStart() {
        if (hasServices()) {
            for (GameService gameService : services) {
                gameService.onStart();
            }
        }
    }

    public void dispatchResume() {
        if (hasServices()) {
            for (GameService gameService : services) {
                gameService.onResume();
            }
        }
    }

    public void dispatchPause() {
        if (hasServices()) {
            for (GameService gameService : services) {
                gameService.onPause();
            }
        }
    }

    public void dispatchStop() {
        if (hasServices()) {
            for (GameService gameService : services) {
                gameService.onStop();
            }
        }
    }

    public void dispatchDestroy() {
        if (hasServices()) {
            for (GameService gameService : services) {
                gameService.onDestroy();
            }
        }
    }

    public void dispatchRestart() {
        if (hasServices()) {
            for (GameService gameService : services) {
                gameService.onRestart();
            }
        }
    }

    /**
     * Every service receives every result. None can consume it or stop the others from seeing it.
     */
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        if (hasServices()) {
            for (GameService gameService : services) {
                gameService.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void dispatchNewIntent(Intent intent) {
        if (hasServices()) {
            for (GameService gameService : services) {
                gameService.onNewIntent(intent);
            }
        }
    }

    public void dispatchLowMemory() {
        if (hasServices()) {
            for (GameService gameService : services) {
                gameService.onLowMemory();
            }
        }
    }

    public void dispatchConfigurationChanged(Configuration newConfig) {
        if (hasServices()) {
            for (GameService gameService : services) {
                gameService.onConfigurationChanged(newConfig);
            }
        }
    }

    public void dispatchCreate(Bundle savedInstanceState) {
        if (hasServices()) {
            for (GameService gameService : services) {
                gameService.onCreate(savedInstanceState);
            }
        }
    }

    public void dispatchSaveState(Bundle outState) {
        if (hasServices()) {
            for (GameService gameService : services) {
                gameService.onSaveState(outState);
            }
        }
    }

    /**
     * Each service is called in turn and the return type is void, so no service can stop the
     * others or report that it handled the back press.
     */
    public void dispatchBackPressed() {
        if (hasServices()) {
            for (GameService gameService : services) {
                gameService.onBackPressed();
            }
        }
    }

    public void dispatchRestoreState(Bundle savedInstanceState) {
        if (hasServices()) {
            for (GameService gameService : services) {
                gameService.onRestoreState(savedInstanceState);
            }
        }
    }

    /**
     * Shared guard for all dispatch methods, covering both "never loaded" and "loaded nothing".
     */
    public boolean hasServices() {
        return services != null && !services.isEmpty();
    }
}
