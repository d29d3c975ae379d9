import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Build step, run by the pom: aapt makes R (for the app and each unpacked AAR) and the resource
 * apk, then one view-binding class is written per layout, and Robolectric's test_config.properties.
 * Arguments: the project folder and the build folder.
 */
public class GenSources {

    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]);
        Path build = Paths.get(args[1]);
        Path gen = build.resolve("generated-sources/app");
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path apk = build.resolve("resources.ap_");
        Files.createDirectories(gen);

        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-S", base.resolve("src/main/res").toString(), "-A", base.resolve("src/main/assets").toString(),
                "-J", gen.toString(), "-F", apk.toString()));
        StringJoiner packages = new StringJoiner(":");
        try (DirectoryStream<Path> aars = Files.newDirectoryStream(build.resolve("aar"), Files::isDirectory)) {
            for (Path aar : aars) {
                if (Files.isDirectory(aar.resolve("res"))) {
                    cmd.add("-S");
                    cmd.add(aar.resolve("res").toString());
                }
                packages.add(parse(aar.resolve("AndroidManifest.xml")).getAttribute("package"));
            }
        }
        cmd.add("--extra-packages");
        cmd.add(packages.toString());
        if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }

        String pkg = parse(manifest).getAttribute("package");
        Path bindings = gen.resolve(pkg.replace('.', '/') + "/databinding");
        Files.createDirectories(bindings);
        try (DirectoryStream<Path> layouts = Files.newDirectoryStream(base.resolve("src/main/res/layout"), "*.xml")) {
            for (Path layout : layouts) {
                String name = layout.getFileName().toString().replace(".xml", "");
                String cls = camel("_" + name) + "Binding";
                Element root = parse(layout);
                StringBuilder fields = new StringBuilder();
                StringBuilder finds = new StringBuilder();
                NodeList all = root.getOwnerDocument().getElementsByTagName("*");
                for (int i = 0; i < all.getLength(); i++) {
                    Element e = (Element) all.item(i);
                    String id = e.getAttributeNS(ANDROID, "id");
                    if (id.isEmpty()) {
                        continue;
                    }
                    id = id.substring(id.indexOf('/') + 1);
                    fields.append("    public final ").append(type(e)).append(' ').append(camel(id)).append(";\n");
                    finds.append("        this.").append(camel(id)).append(" = rootView.findViewById(")
                            .append(pkg).append(".R.id.").append(id).append(");\n");
                }
                String rootType = type(root);
                Files.writeString(bindings.resolve(cls + ".java"), "package " + pkg + ".databinding;\n\n"
                        + "/** Generated from layout " + name + " by tools/GenSources.java. */\n"
                        + "public final class " + cls + " {\n    private final " + rootType + " rootView;\n" + fields
                        + "\n    private " + cls + "(" + rootType + " rootView) {\n        this.rootView = rootView;\n"
                        + finds + "    }\n\n    public " + rootType + " getRoot() {\n        return rootView;\n    }\n\n"
                        + "    public static " + cls + " inflate(android.view.LayoutInflater inflater) {\n"
                        + "        return new " + cls + "((" + rootType + ") inflater.inflate(" + pkg + ".R.layout."
                        + name + ", null, false));\n    }\n}\n");
            }
        }

        Path config = build.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_resource_apk=" + apk.toAbsolutePath() + "\nandroid_merged_manifest="
                + manifest.toAbsolutePath() + "\nandroid_custom_package=" + pkg + "\n");
    }

    private static Element parse(Path xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(xml.toFile()).getDocumentElement();
    }

    /** The view class of a layout tag: full names stay, the rest come from android.view/webkit/widget. */
    private static String type(Element e) {
        String tag = e.getTagName();
        if (tag.contains(".")) {
            return tag;
        }
        if (tag.equals("View") || tag.equals("ViewGroup")) {
            return "android.view." + tag;
        }
        return (tag.equals("WebView") ? "android.webkit." : "android.widget.") + tag;
    }

    /** "iv_select1" gives "ivSelect1", "_activity_main" gives "ActivityMain". */
    private static String camel(String name) {
        StringBuilder out = new StringBuilder();
        boolean up = false;
        for (char c : name.toCharArray()) {
            if (c == '_') {
                up = true;
            } else {
                out.append(up ? Character.toUpperCase(c) : c);
                up = false;
            }
        }
        return out.toString();
    }
}
