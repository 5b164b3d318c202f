/*
 * Copies class files, and for main libraries also resources, out of Android library archives so
 * the build can use them. main runs unpack once over aarDir/main with a resource folder and once
 * over aarDir/test without one. unpack opens each archive as a zip and hands its inner classes.jar
 * stream to unzip.
 */
import java.io.*;
import java.nio.file.*;
import java.util.zip.*;

/** Build step: unpacks AARs, which Maven can't put on a class path. Args: aarDir classesDir testClassesDir resDir genDir. */
public class UnpackAars {
    public static void main(String[] args) throws IOException {
        Path aars = Paths.get(args[0]);
        Files.createDirectories(Paths.get(args[4]));
        unpack(aars.resolve("main"), Paths.get(args[1]), Paths.get(args[3]));
        // Passing null for res makes unpack skip resources, so test archives contribute classes
        // only.
        unpack(aars.resolve("test"), Paths.get(args[2]), null);
    }

    static void unpack(Path dir, Path classes, Path res) throws IOException {
        Files.createDirectories(classes);
        // listFiles returns null when the folder does not exist, so a missing main or test folder
        // is skipped, but only after the class folder has been created.
        File[] files = dir.toFile().listFiles((d, n) -> n.endsWith(".aar"));
        if (files == null) return;
        for (File aar : files) {
            String name = aar.getName().replace(".aar", "");
            try (ZipFile zip = new ZipFile(aar)) {
                ZipEntry jar = zip.getEntry("classes.jar");
                if (jar != null) unzip(new ZipInputStream(zip.getInputStream(jar)), classes, null);
                if (res != null) {
                    // Values files are renamed apart so that they don't overlay the app's own.
                    for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                        if (e.isDirectory() || !e.getName().startsWith("res/")) continue;
                        String path = e.getName().substring(4);
                        // Only the first slash is rewritten: for an archive named lib,
                        // values-zh/strings.xml becomes values-zh/lib_strings.xml.
                        if (path.startsWith("values")) path = path.replaceFirst("/", "/" + name + "_");
                        Path out = res.resolve(name).resolve(path);
                        Files.createDirectories(out.getParent());
                        Files.copy(zip.getInputStream(e), out, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
    }

    static void unzip(ZipInputStream in, Path to, String prefix) throws IOException {
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            if (e.isDirectory() || !e.getName().endsWith(".class")) continue;
            // Entry paths are kept, so each class lands in its package folders. A class that is
            // already there, for example from another archive, is overwritten.
            Path out = to.resolve(e.getName());
            Files.createDirectories(out.getParent());
            Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
