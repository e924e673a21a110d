package unnamed;

/**
 * Data points of a mesh product whose class code (pcc) ends in 02: the mesh carries them in the one
 * format MeshParse01 reads.
 */
public class MeshParse02 extends MeshParse01 {
}
