/*
 * Prepares Android library archives for a plain build: compiled classes go into one shared folder,
 * and resources go into one folder per library. main walks each archive with ZipFile, passes
 * nested jars to unjar and resource files to copy. copy creates parent folders and overwrites, so
 * a class found in two jars keeps the copy written last.
 */
import java.io.*;
import java.nio.file.*;
import java.util.zip.*;

/** Unpacks each AAR in a folder: classes.jar and libs/*.jar into the classes folder, res/ and R.txt beside. */
public class AarExtract {
    public static void main(String[] args) throws IOException {
        Path aars = Paths.get(args[0]), classes = Paths.get(args[1]), exploded = Paths.get(args[2]);
        if (!Files.isDirectory(aars)) return;
        try (DirectoryStream<Path> list = Files.newDirectoryStream(aars, "*.aar")) {
            for (Path aar : list) {
                // For example, lib-core.aar becomes lib-core, the name of its folder under the
                // exploded root.
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                try (ZipFile zip = new ZipFile(aar.toFile())) {
                    for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                        String n = e.getName();
                        if (e.isDirectory()) continue;
                        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                            unjar(zip.getInputStream(e), classes);
                        } else if (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml")) {
                            copy(zip.getInputStream(e), exploded.resolve(name).resolve(n));
                        }
                    }
                }
            }
        }
    }

    static void unjar(InputStream in, Path into) throws IOException {
        try (ZipInputStream jar = new ZipInputStream(in)) {
            for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
                String n = e.getName();
                // META-INF entries are dropped, except .kotlin_module files.
                if (e.isDirectory() || (n.startsWith("META-INF/") && !n.endsWith(".kotlin_module"))) continue;
                // Copying from the ZipInputStream reads only the current entry, because its reads
                // end where that entry's data ends.
                copy(jar, into.resolve(n));
            }
        }
    }

    static void copy(InputStream in, Path to) throws IOException {
        Files.createDirectories(to.getParent());
        Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
    }
}
