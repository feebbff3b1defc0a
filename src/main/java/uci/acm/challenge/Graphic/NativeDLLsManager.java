package uci.acm.challenge.Graphic;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

class NativeDLLsManager {

    /**
     * The argument is overwritten: the current working directory is always the target folder, and
     * its absolute path is what gets returned.
     */
    public static String setNativeLibrariesPath(String path) {
        File folder = new File("").getAbsoluteFile();
        path = folder.getAbsolutePath();
        System.out.println("Working on " + path);
        setNativeLibrariesPath(folder);
        return path;
    }

    /**
     * Adds the folder to the Java library path and unpacks the native
     * libraries into it.
     *
     * @param libFolder, folder with the native library.
     */
    public static void setNativeLibrariesPath(File libFolder) {
        addToJavaLibrariesPath(libFolder);
        unpackNativeDlls(libFolder);
    }


    private static void unpackNativeDlls(final File dllTargetFolder) {
        System.out.println("Unpacking native DLLs...");

        // Flat list of pairs, file name then expected size in bytes, read two at a time. Every
        // name needs a size after it, or the cast or index on dlls[i + 1] fails.
        Object[] dlls = {"jinput-dx8.dll", 31232,
            "jinput-dx8_64.dll", 65024,
            "jinput-raw.dll", 29696,
            "jinput-raw_64.dll", 62464,
            "libjinput-linux.so", 13824,
            "libjinput-linux64.so", 14512,
            "libjinput-osx.jnilib", 64608,
            "liblwjgl.jnilib", 1213968,
            "liblwjgl.so", 374744,
            "liblwjgl64.so", 508936,
            "libopenal.so", 292803,
            "libopenal64.so", 304661,
            "lwjgl.dll", 197120,
            "lwjgl64.dll", 305664,
            "openal.dylib", 256696,
            "OpenAL32.dll", 56832,
            "OpenAL64.dll", 157184,};

        for (int i = 0; i < dlls.length; i += 2) {
            String currentDll = (String) dlls[i];
            File out = new File(dllTargetFolder, currentDll);

            // Do not unpack the native DLL again if one, with the same name and
            // size, already exists.

            if (out.exists() && (Integer) dlls[i + 1] == out.length()) {
                continue;
            }

            // Libraries are read from the "dll" folder beside this class. A missing resource
            // gives null here, and the failure lands in the catch below. Both streams are closed
            // before the catch runs, so the partly written file can be deleted there.
            try (InputStream in = NativeDLLsManager.class.getResource("dll/" + currentDll).openStream();
                    OutputStream fileout = new FileOutputStream(out)) {
                BufferedInputStream bin = new BufferedInputStream(in);
                BufferedOutputStream bout = new BufferedOutputStream(fileout);
                int b;
                // Copies one byte per read; the buffers keep this from reaching the file or
                // resource on each byte.
                while ((b = bin.read()) != -1) {
                    bout.write(b);
                }
                bout.flush();
                bout.close();
                fileout.close();
                bin.close();
                in.close();

            } catch (Exception e) {
                e.printStackTrace();
                System.err.println("Error unpacking: " + currentDll);
                // Removes the partly written file so no truncated library is left in the folder.
                out.delete();
            }

        }

        System.out.println("Native DLLs unpacked!");
    }

    private static void addToJavaLibrariesPath(File d) {
        try {

            // usr_paths is the class loader's private copy of the library search path. Appending
            // to it lets native libraries be found in the folder without restarting. Any
            // reflection failure is only printed, and the folder is then not added.
            Field field = ClassLoader.class.getDeclaredField("usr_paths");
            field.setAccessible(true);

            String[] paths = (String[]) field.get(null);

            for (String path : paths) {
                if (path.equals(d.getAbsolutePath())) {
                    // The path already exists.

                    return;
                }
            }

            String[] tmp = Arrays.copyOf(paths, paths.length + 1);

            tmp[tmp.length - 1] = d.toString();

            field.set(null, tmp);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
