// Stand-in for lib.image.io.ImageWriter (not served by any registry): writes a bitmap to a file,
// as PNG when the name ends in .png and as JPEG otherwise.
package lib.image.io;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageWriter {
    public static void write(File file, Bitmap bitmap) {
        Bitmap.CompressFormat format = file.getName().toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
