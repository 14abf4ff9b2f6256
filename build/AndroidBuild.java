/*
 * Prepares the resources the unit tests run against. main works in a fixed order. Each AAR is
 * unpacked into its own numbered folder, its jars are extracted into one shared classes folder,
 * and its package name and res folder are added to a single aapt command. aapt then runs once, and
 * the properties file is written only after it succeeds. jars picks the archives out of an
 * unpacked AAR, and unzip does every extraction.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step run by exec-maven-plugin: unpacks each AAR's classes.jar and libs/*.jar into
 * target/classes, keeps each AAR's res/ and manifest in its own folder, runs Debian's aapt once
 * to make R and target/resources.ap_, and writes the test config that points Robolectric at it.
 * Arguments: the project directory and the AARs' paths, joined by the path separator.
 */
public class AndroidBuild {
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath(), target = base.resolve("target");
        Path classes = target.resolve("classes");
        // The project's own res is the first -S folder. aapt lets the first folder listed win a
        // clash, so it takes precedence over every AAR's res.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-S", base.resolve("src/main/res").toString()));
        List<String> packages = new ArrayList<>();
        String[] aars = args.length > 1 ? args[1].split(File.pathSeparator) : new String[0];
        for (int i = 0; i < aars.length; i++) {
            Path aar = Paths.get(aars[i]);
            // The index prefix keeps AARs with the same file name apart, e.g. 0-core.aar and
            // 1-core.aar.
            Path dir = target.resolve("aar/" + i + "-" + aar.getFileName());
            unzip(aar, dir);
            // Every AAR's jars land in one folder, and unzip replaces existing files, so a class
            // found in two jars ends up as the one extracted last.
            for (Path jar : jars(dir)) unzip(jar, classes);
            // Each AAR must hold a manifest, or readString throws and the build stops. Only the
            // first package attribute found is taken.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                    .matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
            if (m.find()) packages.add(m.group(1));
            if (Files.isDirectory(dir.resolve("res"))) {
                cmd.add("-S");
                cmd.add(dir.resolve("res").toString());
            }
        }
        Path r = target.resolve("generated-sources/r");
        Files.createDirectories(r);
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", packages));
        }
        cmd.addAll(List.of("-J", r.toString(), "-F", target.resolve("resources.ap_").toString()));
        // A nonzero exit stops the build here, so no config is written for a failed run.
        if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0) throw new IllegalStateException("aapt failed");
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_resource_apk=" + target.resolve("resources.ap_")
                + "\nandroid_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml")
                + "\nandroid_custom_package=mega.CricketWorldCup2016\n");
    }

    static List<Path> jars(Path dir) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs")))
            try (DirectoryStream<Path> libs = Files.newDirectoryStream(dir.resolve("libs"), "*.jar")) {
                libs.forEach(jars::add);
            }
        return jars;
    }

    static void unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = to.resolve(e.getName()).normalize();
                // normalize resolves '..', so an entry such as ../x falls outside the target
                // folder and is skipped.
                if (e.isDirectory() || e.getName().startsWith("META-INF/") || !out.startsWith(to)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
