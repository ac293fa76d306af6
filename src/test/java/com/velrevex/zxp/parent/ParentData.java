package com.velrevex.zxp.parent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;

import com.teldador.activity.JZZSActivity;
import com.velrevex.zxp.R;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/** Shared steps of the parent-tool tests. */
final class ParentData {

    /** Starts the console and lets its record loader finish. */
    static JZZSActivity console(Intent intent) throws Exception {
        JZZSActivity console = Robolectric.buildActivity(JZZSActivity.class, intent).setup().get();
        Field loader = JZZSActivity.class.getDeclaredField("myThread");
        loader.setAccessible(true);
        ((Thread) loader.get(console)).join(5000);
        shadowOf(Looper.getMainLooper()).idle();
        return console;
    }

    static Fragment page(JZZSActivity console) {
        return console.getFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
