import java.nio.file.*;
import java.util.Map;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/**
 * What the Android build's Jetifier does for a support-library-era AAR in an androidx app: rewrites the class files
 * under the given folder (here the sliding-panel library's, com/sothree) from android.support names to androidx ones.
 * Usage: java -cp ASM-JARS tools/Jetify.java DIR
 */
public class Jetify {
    static final Map<String, String> MAP = Map.of(
        "android/support/v4/view/", "androidx/core/view/",
        "android/support/v4/widget/", "androidx/core/widget/",
        "android/support/v7/widget/", "androidx/recyclerview/widget/");

    public static void main(String[] args) throws Exception {
        Remapper remapper = new Remapper() {
            @Override public String map(String name) {
                for (Map.Entry<String, String> e : MAP.entrySet())
                    if (name.startsWith(e.getKey())) return e.getValue() + name.substring(e.getKey().length());
                return name;
            }
        };
        try (var files = Files.walk(Paths.get(args[0]))) {
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                ClassWriter out = new ClassWriter(0);
                new ClassReader(Files.readAllBytes(f)).accept(new ClassRemapper(out, remapper), 0);
                Files.write(f, out.toByteArray());
            }
        }
    }
}
