/*
 * Walks every .class file under the directory named by the first argument and rewrites each one in
 * place with ASM. Each class is read, passed through a ClassRemapper that asks the anonymous
 * Remapper for every internal type name, and written back with a ClassWriter. A name is rewritten
 * only when it begins with one of the listed prefixes, and only that prefix is replaced.
 */
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

/** Rewrites android.support references of the classes under a directory to their androidx names (in place). */
public class Jetify {
    /**
     * Insertion order matters because map returns the first key that is a prefix. The specific
     * ViewPager entry must come before the broader android/support/v4/view/ entry:
     * android/support/v4/view/ViewPager$1 becomes androidx/viewpager/widget/ViewPager$1, while
     * android/support/v4/view/MenuItemCompat becomes androidx/core/view/MenuItemCompat.
     */
    static final Map<String, String> MAP = new LinkedHashMap<>();
    static {
        MAP.put("android/support/annotation/", "androidx/annotation/");
        MAP.put("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager");
        MAP.put("android/support/v4/view/", "androidx/core/view/");
        MAP.put("android/support/v4/content/", "androidx/core/content/");
        MAP.put("android/support/v4/app/", "androidx/fragment/app/");
        MAP.put("android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView");
        MAP.put("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView");
        MAP.put("android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout");
        MAP.put("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout");
    }

    public static void main(String[] args) throws Exception {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (Map.Entry<String, String> e : MAP.entrySet()) {
                    if (name.startsWith(e.getKey())) {
                        return e.getValue() + name.substring(e.getKey().length());
                    }
                }
                // Names matching no key, such as java/lang/String, come back unchanged.
                return name;
            }
        };
        try (Stream<Path> files = Files.walk(Path.of(args[0]))) {
            // Casting the method reference to Iterable lets the for-each consume the stream
            // lazily, while try-with-resources closes the walk.
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                byte[] in = Files.readAllBytes(p);
                ClassWriter w = new ClassWriter(0);
                new ClassReader(in).accept(new ClassRemapper(w, remapper), 0);
                // The output overwrites the file it was read from.
                Files.write(p, w.toByteArray());
            }
        }
    }
}
