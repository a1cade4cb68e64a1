/*
 * Region record holding a nanoTime stamp and extents stored as coordinate differences; each axis
 * is drawn one block larger.
 */
package sampler;

final class UpdateBox {
   long time;
   int sizeX;
   int sizeY;
   int sizeZ;

   UpdateBox(long time, int sizeX, int sizeY, int sizeZ) {
      this.time = time;
      this.sizeX = sizeX;
      this.sizeY = sizeY;
      this.sizeZ = sizeZ;
   }
}
