package com.dalvitro.sdk.tspl.elements;

import com.dalvitro.sdk.graphics.Binarization;
import com.dalvitro.sdk.graphics.Pixel;
import com.dalvitro.sdk.graphics.PixelImage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Writes a BITMAP header followed directly by raw raster bytes, with no terminator of its own.
 */
public class TsplImage extends TsplElement {

    private final int x;
    private final int y;
    private final int mode;
    private final PixelImage image;
    private final int threshold;

    /**
     * Constructor con modo personalizado
     *
     * @param x Coordenada X del borde superior izquierdo
     * @param y Coordenada Y del borde superior izquierdo
     * @param image Imagen a imprimir
     * @param threshold Umbral de binarización
     * @param mode Modo de impresión BITMAP
     */
    public TsplImage(int x, int y, PixelImage image, int threshold, int mode) {
        this.x = x;
        this.y = y;
        this.mode = mode;
        this.image = image;
        this.threshold = threshold;
    }

    /**
     * Constructor con modo 0 y umbral por defecto
     */
    public TsplImage(int x, int y, PixelImage image) {
        // Uses threshold 127 and mode 0.
        this(x, y, image, 127, 0);
    }

    /**
     * Constructor con modo 0 y umbral personalizado
     */
    public TsplImage(int x, int y, PixelImage image, int threshold) {
        this(x, y, image, threshold, 0);
    }

    /**
     * Genera el comando TSPL BITMAP completo
     * Formato: BITMAP x,y,width,height,mode,data
     *
     * @return Array de bytes con el comando completo incluyendo los datos binarios
     */
    @Override
    public byte[] getTsplCommand() {
        try {

            // The BITMAP width argument is bytes per raster row, not pixels.
            int rowBytes = image.getHorizontalBytesOfRaster();
            int height = image.getHeight();

            // The lambda ignores the threshold passed to it and uses the field instead. A gray
            // level below threshold maps to Binarization.white; anything else maps to
            // Binarization.black.
            byte[] rasterBytes = image.getRasterBytes(threshold, (argb, ignoredThreshold)-> {
                int luminance = Pixel.gray(argb);

                if(luminance < threshold){
                    return Binarization.white;
                }else{
                    return Binarization.black;
                }
            });

            // Construir el comando completo
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // The trailing comma must stay because raster data follows it directly. For example,
            // x=10, y=20, 13 bytes per row, 50 rows and mode 0 give "BITMAP 10,20,13,50,0,".
            String bitmapCommand = String.format("BITMAP %d,%d,%d,%d,%d,",
                x, y, rowBytes, height, mode);

            // The header holds only ASCII digits, letters and commas, so the default charset gives
            // the same bytes.
            baos.write(bitmapCommand.getBytes());
            baos.write(rasterBytes);

            return baos.toByteArray();

        } catch (IOException e) {
            // The IOException is wrapped as unchecked so this override need not declare it.
            throw new RuntimeException("Error al generar código TSPL para imagen", e);
        }
    }

    /**
     * Genera el comando BITMAP y los datos binarios por separado
     *
     * @return Array de dos cadenas:
     *         - string[0] = comando BITMAP sin datos binarios
     *         - string[1] = datos binarios del bitmap en ISO-8859-1
     */
    public String[] getTsplCodeSeparated() {
        try {
            int rowBytes = image.getHorizontalBytesOfRaster();
            int height = image.getHeight();
            // This uses getRasterBytes(threshold) without the mapping in getTsplCommand, so the
            // bits come from PixelImage's own thresholding.
            byte[] rasterBytes = image.getRasterBytes(threshold);

            // Primera parte: comando BITMAP
            String command = String.format("BITMAP %d,%d,%d,%d,%d,",
                x, y, rowBytes, height, mode);

            // Segunda parte: datos binarios en ISO-8859-1

            String binaryData = new String(rasterBytes,"ISO-8859-1");

            return new String[]{command, binaryData};

        } catch (IOException e) {
            throw new RuntimeException("Error al generar código TSPL para imagen", e);
        }
    }

    /**
     * Obtiene solo los datos binarios del bitmap sin el comando BITMAP
     *
     * @return Array de bytes con los datos binarios del bitmap
     */
    public byte[] getRasterBytes() {
        // This uses the same thresholding as getTsplCodeSeparated, not the mapping in
        // getTsplCommand.
        return image.getRasterBytes(threshold);
    }

    /**
     * Obtiene solo el comando BITMAP en formato de cadena
     *
     * @return Cadena con el comando BITMAP
     */
    public String getBitmapCommand() {
        int rowBytes = image.getHorizontalBytesOfRaster();
        int height = image.getHeight();

        return String.format("BITMAP %d,%d,%d,%d,%d,",
            x, y, rowBytes, height, mode);
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getMode() { return mode; }
    public PixelImage getImage() { return image; }
    public int getThreshold() { return threshold; }

    /**
     * Obtiene información de la imagen
     *
     * @return String con información básica de la imagen
     */
    public String getImageInfo() {
        return String.format("TsplImage[x=%d, y=%d, mode=%d, width=%d, height=%d, threshold=%d]",
            x, y, mode, image.getWidth(), image.getHeight(), threshold);
    }
}
