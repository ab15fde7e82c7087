// Test stand-in for the system's media-projection service, which Robolectric lacks: the consent
// answer it makes carries a projection whose calls all succeed and do nothing.
package com.valtaza.screenshot;

import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Bundle;

import java.lang.reflect.Proxy;

final class FakeMediaProjection {

    static Intent consent() {
        Binder binder = new Binder();
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[] {IMediaProjection.class}, (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    return type == boolean.class ? Boolean.FALSE : type == int.class ? (Object) 0
                            : method.getName().equals("asBinder") ? binder : null;
                });
        binder.attachInterface(projection, IMediaProjection.class.getName());
        Bundle extras = new Bundle();
        extras.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, binder);
        return new Intent().putExtras(extras);
    }
}
