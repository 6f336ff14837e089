package info.androidx.photologf;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import androidx.core.content.FileProvider;

import info.androidx.photologf.db.Todo;
import info.androidx.photologf.db.TodoDao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Shared steps of the tests: start the app as the launcher does, real photo files, stored entries.
 */
final class AppTestSupport {

    private AppTestSupport() {
    }

    /** The launcher's intent for MainActivity. */
    static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("info.androidx.photologf", "info.androidx.photologf.MainActivity");
    }

    /** Starts MainActivity through create, start, resume and runs the main looper. */
    static ActivityController<MainActivity> startMain() {
        clearFileProviderCache();
        new File(MainActivity.APPDIR).mkdirs();
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup();
        idle();
        return controller;
    }

    /**
     * FileProvider keeps its roots in a static cache that outlives the test's data folder: clear it.
     */
    static void clearFileProviderCache() {
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes a real JPEG of the given size and colour. */
    static File writeJpeg(String path, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Stores an entry for the day with its photo APPDIR + backid + ".jpg", as the camera path does. */
    static Todo addPhoto(String hiduke, String jikana, String memo) throws IOException {
        TodoDao dao = new TodoDao(RuntimeEnvironment.getApplication());
        Todo todo = new Todo();
        todo.setHiduke(hiduke);
        todo.setJikana(jikana);
        todo.setContent(memo);
        todo.setBackid(dao.getMaxId() + 1);
        todo = dao.save(todo);
        writeJpeg(MainActivity.APPDIR + todo.getBackid() + ".jpg", 120, 90, Color.BLUE);
        return todo;
    }
}
