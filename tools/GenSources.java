/*
 * aapt runs first, with the app's resources plus those of every unpacked AAR. --extra-packages
 * makes it write an R class for each library package as well, and a failed run stops the build
 * before anything else is written. Each layout then becomes a binding class with one field per
 * element that carries android:id, each looked up with findViewById on the inflated root. Last,
 * the properties file points Robolectric at the resource apk, the manifest and the app package.
 */
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Build step, run by the pom with the project and build folders: aapt makes R (for the app and each
 * unpacked AAR) and the resource apk, then one view-binding class is written per layout, and
 * Robolectric's test_config.properties.
 */
public class GenSources {

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        Path build = Path.of(args[1]);
        Path gen = build.resolve("generated-sources/app");
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path apk = build.resolve("resources.ap_");
        // -f overwrites old output and -m puts R under package folders below -J.
        // --auto-add-overlay lets a later -S folder add resources that no earlier folder defines,
        // rather than only overriding them.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-S", base + "/src/main/res", "-A", base + "/src/main/assets", "-J", gen.toString(), "-F", apk.toString()));
        StringJoiner packages = new StringJoiner(":");
        // Each folder under build/aar is taken as an unpacked AAR. Its res folder is added only if
        // present, but its AndroidManifest.xml is parsed every time, so a folder without one fails
        // the run.
        for (Path aar : Files.newDirectoryStream(build.resolve("aar"), Files::isDirectory)) {
            if (Files.isDirectory(aar.resolve("res"))) {
                cmd.addAll(List.of("-S", aar + "/res"));
            }
            packages.add(parse(aar.resolve("AndroidManifest.xml")).getAttribute("package"));
        }
        cmd.addAll(List.of("--extra-packages", packages.toString()));
        Files.createDirectories(gen);
        // inheritIO sends aapt's output to the build log, and waitFor blocks until aapt exits.
        if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }

        String pkg = parse(manifest).getAttribute("package");
        Path bindings = Files.createDirectories(gen.resolve(pkg.replace('.', '/') + "/databinding"));
        DirectoryStream<Path> layouts = Files.newDirectoryStream(base.resolve("src/main/res/layout"), "*.xml");
        for (Path layout : layouts) {
            String name = layout.getFileName().toString().replace(".xml", "");
            // For activity_main.xml the name is activity_main, and the added leading underscore
            // makes camel capitalise the first word as well, giving ActivityMainBinding.
            String cls = camel("_" + name) + "Binding";
            Element root = parse(layout);
            String rootType = type(root);
            StringBuilder fields = new StringBuilder();
            StringBuilder finds = new StringBuilder();
            NodeList all = root.getElementsByTagName("*");
            // Starting at -1 takes in the root, which getElementsByTagName leaves out because it
            // lists only descendants, in document order.
            for (int i = -1; i < all.getLength(); i++) {
                Element e = i < 0 ? root : (Element) all.item(i);
                // The default factory is not namespace-aware, so the attribute is matched by its
                // literal name android:id. Cutting up to the slash turns @+id/iv_select1 into
                // iv_select1, and an element without the attribute gives "" and no field.
                String id = e.getAttribute("android:id").replaceFirst(".*/", "");
                if (!id.isEmpty()) {
                    fields.append("    public final ").append(type(e)).append(' ').append(camel(id)).append(";\n");
                    finds.append("        ").append(camel(id)).append(" = rootView.findViewById(R.id.").append(id).append(");\n");
                }
            }
            // The generated constructor is private. inflate inflates the layout with no parent and
            // casts its root to the root tag's type.
            Files.writeString(bindings.resolve(cls + ".java"), "package " + pkg + ".databinding;\n\nimport "
                    + pkg + ".R;\n\n/** Generated from layout " + name + " by tools/GenSources.java. */\n"
                    + "public final class " + cls + " {\n    private final " + rootType + " rootView;\n" + fields
                    + "\n    private " + cls + "(" + rootType + " rootView) {\n        this.rootView = rootView;\n"
                    + finds + "    }\n\n    public " + rootType + " getRoot() {\n        return rootView;\n    }\n\n"
                    + "    public static " + cls + " inflate(android.view.LayoutInflater inflater) {\n        return new "
                    + cls + "((" + rootType + ") inflater.inflate(R.layout." + name + ", null, false));\n    }\n}\n");
        }

        Path config = Files.createDirectories(build.resolve("test-classes/com/android/tools"));
        // Robolectric reads com/android/tools/test_config.properties from the test classpath.
        // Absolute paths keep the file valid whatever directory the tests run from.
        Files.writeString(config.resolve("test_config.properties"), "android_resource_apk=" + apk.toAbsolutePath()
                + "\nandroid_merged_manifest=" + manifest.toAbsolutePath() + "\nandroid_custom_package=" + pkg + "\n");
    }

    private static Element parse(Path xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml.toFile()).getDocumentElement();
    }

    /** A layout tag's view class: full names stay, the rest come from android.view, webkit or widget. */
    private static String type(Element e) {
        String tag = e.getTagName();
        if (tag.contains(".")) {
            return tag;
        }
        return (tag.equals("View") ? "android.view." : tag.equals("WebView") ? "android.webkit." : "android.widget.") + tag;
    }

    /** "iv_select1" gives "ivSelect1", "_activity_main" gives "ActivityMain". */
    private static String camel(String name) {
        // split drops trailing empty parts, but an empty part in the middle, as from a double
        // underscore, makes charAt(0) throw.
        String[] parts = name.split("_");
        StringBuilder out = new StringBuilder(parts[0]);
        for (int i = 1; i < parts.length; i++) {
            out.append(Character.toUpperCase(parts[i].charAt(0))).append(parts[i].substring(1));
        }
        return out.toString();
    }
}
