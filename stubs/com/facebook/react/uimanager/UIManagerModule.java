// Stand-in for React Native (com.facebook.react), whose bridge runs JavaScript in a native engine
// through JNI and cannot load on the JVM. Written from this project's callers (README, stubs).
package com.facebook.react.uimanager;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.EventDispatcher;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates the views of the registered view managers under the tags JavaScript gives, sets their
 * props, sends them commands, and runs UI blocks on the main looper.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class UIManagerModule implements NativeModule {
    private final ReactApplicationContext reactContext;
    private final Map<String, ViewManager> viewManagers = new LinkedHashMap<>();
    private final Map<Integer, ViewManager> managerOfView = new HashMap<>();
    private final NativeViewHierarchyManager nativeViewHierarchyManager = new NativeViewHierarchyManager();
    private final EventDispatcher eventDispatcher;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    public UIManagerModule(ReactApplicationContext reactContext, List<ViewManager> viewManagers) {
        this.reactContext = reactContext;
        for (ViewManager viewManager : viewManagers) {
            this.viewManagers.put(viewManager.getName(), viewManager);
        }
        eventDispatcher = new EventDispatcher(reactContext);
    }

    @Override
    public String getName() {
        return "UIManager";
    }

    public EventDispatcher getEventDispatcher() {
        return eventDispatcher;
    }

    public void addUIBlock(UIBlock block) {
        uiHandler.post(() -> block.execute(nativeViewHierarchyManager));
    }

    public Map<String, ViewManager> getViewManagers() {
        return viewManagers;
    }

    /** A view of the named manager, whose id is the tag, with these props set. */
    public View createView(int tag, String className, ReadableMap props) {
        ViewManager viewManager = viewManagers.get(className);
        View view = viewManager.createViewInstance(new ThemedReactContext(reactContext, reactContext.getBaseContext()));
        view.setId(tag);
        nativeViewHierarchyManager.views.put(tag, view);
        managerOfView.put(tag, viewManager);
        updateView(tag, props);
        return view;
    }

    /** Calls the @ReactProp setter of each prop; a null value takes the setter's default. */
    public void updateView(int tag, ReadableMap props) {
        ViewManager viewManager = managerOfView.get(tag);
        View view = nativeViewHierarchyManager.resolveView(tag);
        for (Map.Entry<String, Object> prop : ((JavaOnlyMap) props).toHashMap().entrySet()) {
            for (Method setter : viewManager.getClass().getMethods()) {
                ReactProp reactProp = setter.getAnnotation(ReactProp.class);
                if (reactProp != null && reactProp.name().equals(prop.getKey())) {
                    invoke(setter, viewManager, view, propValue(setter.getParameterTypes()[1], reactProp, prop.getValue()));
                }
            }
        }
    }

    private static Object propValue(Class<?> type, ReactProp reactProp, Object value) {
        if (type == int.class) {
            return value == null ? reactProp.defaultInt() : ((Number) value).intValue();
        }
        if (type == float.class) {
            return value == null ? reactProp.defaultFloat() : ((Number) value).floatValue();
        }
        if (type == Integer.class && value != null) {
            return ((Number) value).intValue();
        }
        return value;
    }

    /** A command by its id (Integer) or its name (String). */
    public void dispatchViewManagerCommand(int tag, Object command, ReadableArray args) {
        ViewManager viewManager = managerOfView.get(tag);
        View view = nativeViewHierarchyManager.resolveView(tag);
        if (command instanceof Integer) {
            viewManager.receiveCommand(view, (Integer) command, args);
        } else {
            viewManager.receiveCommand(view, (String) command, args);
        }
    }

    private static void invoke(Method method, Object target, Object... args) {
        try {
            method.invoke(target, args);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
    }
}
