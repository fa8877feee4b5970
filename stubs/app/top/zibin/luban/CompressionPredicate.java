// Stands in for Luban's CompressionPredicate. A small replacement: Luban is not served by any
// registry.
package top.zibin.luban;

public interface CompressionPredicate {

    /**
     * True when the image at path should be compressed.
     */
    boolean apply(String path);
}
