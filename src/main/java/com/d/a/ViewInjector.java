/*
 * Reflection binds the handler's view fields and click methods under root in one pass, fields
 * first and then methods. Only members declared by the handler's own class are scanned, since
 * getDeclaredFields and getDeclaredMethods skip superclasses. Call it after root's views exist, or
 * every field gets null.
 */
package com.d.a;

import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * View injection: sets each ViewInject field of the holder to the view with that id under root,
 * and makes each OnClick method the click listener of the views with its ids.
 */
public class ViewInjector {

    public static void inject(final Object handler, View root) {
        for (Field field : handler.getClass().getDeclaredFields()) {
            ViewInject inject = field.getAnnotation(ViewInject.class);
            if (inject == null) {
                continue;
            }
            try {
                field.setAccessible(true);
                // A field whose id matches no view under root is set to null without complaint.
                field.set(handler, root.findViewById(inject.value()));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        for (final Method method : handler.getClass().getDeclaredMethods()) {
            OnClick onClick = method.getAnnotation(OnClick.class);
            if (onClick == null) {
                continue;
            }
            // This lets private methods be called later from the listener.
            method.setAccessible(true);
            for (int id : onClick.value()) {
                View view = root.findViewById(id);
                // Ids that match no view are skipped silently, so that click is never bound.
                if (view != null) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The clicked view is passed as the only argument, so the method
                                // must take exactly one View; a wrong signature or any exception
                                // it throws surfaces at click time as an IllegalStateException.
                                method.invoke(handler, v);
                            } catch (Exception e) {
                                throw new IllegalStateException(e);
                            }
                        }
                    });
                }
            }
        }
    }
}
