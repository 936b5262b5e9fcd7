/*
 * Builds GPUImage filters for the effect screen and lets a 0..100 slider drive them. init splits
 * the FilterType values by their order into the Filter list and the Effects list, so it must run
 * before either list is read. createFilter makes a new filter for a type, set where slider
 * progress 50 would put it; loadOverlayFilter wraps an asset bitmap in a two-input blend filter;
 * FilterCycler then moves one parameter of an adjustable filter as the slider changes. The static
 * lists and arrays are shared by all callers.
 */
package effects;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCrosshatchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHalftoneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageNormalBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * The filters of the effect screen: the adjustable filters of the Filter list, the effects of the
 * Effects list, and the blended overlays and textures.
 */
public class FilterLibrary {

    /**
     * The order of the constants matters: init cuts both lists at GRAYSCALE's ordinal, so a new
     * adjustable type belongs before GRAYSCALE and a new effect after it.
     */
    public enum FilterType {
        NORMAL, CONTRAST, BRIGHTNESS, SATURATION, EXPOSURE, GAMMA, HUE, SHARPEN, SEPIA, VIGNETTE,
        WHITE_BALANCE, RGBR, RGBG, RGBB,
        /**
         * The ten types from GRAYSCALE to SWIRL line up in order with the effectNames after
         * "None", so a new effect needs a name there at the same place.
         */
        GRAYSCALE, INVERT, SKETCH, TOON, EMBOSS, POSTERIZE, PIXELATION, CROSSHATCH, HALFTONE, SWIRL
    }

    /**
     * The Filter list; index 0 is NORMAL. Filled by init.
     */
    public static List<FilterType> filterTypes = new ArrayList<>();
    /**
     * The Effects list; index 0 is NORMAL (no effect). Filled by init.
     */
    public static List<FilterType> effectTypes = new ArrayList<>();
    /**
     * One title per entry of effectTypes.
     */
    public static String[] effectNames = {"None", "Gray", "Invert", "Sketch", "Toon", "Emboss",
            "Posterize", "Pixel", "Hatch", "Halftone", "Swirl"};
    /**
     * Blend mode of each texture (see loadOverlayFilter); index 0 is no texture.
     */
    public static int[] textureModes = {0, 1, 2, 3, 4, 1};

    /**
     * NORMAL to RGBB make the Filter list; the Effects list is NORMAL and GRAYSCALE onwards.
     */
    public static void init() {
        // values() returns the constants in ordinal order, so subList indices here equal ordinals.
        List<FilterType> types = Arrays.asList(FilterType.values());
        // Clearing first lets init run more than once without doubling the entries.
        filterTypes.clear();
        // subList's end is exclusive: GRAYSCALE's ordinal 14 takes the 14 types NORMAL to RGBB.
        filterTypes.addAll(types.subList(0, FilterType.GRAYSCALE.ordinal()));
        effectTypes.clear();
        effectTypes.add(FilterType.NORMAL);
        // Ordinal 14 to the end adds the 10 effects after NORMAL, giving 11 entries to match the
        // 11 effectNames.
        effectTypes.addAll(types.subList(FilterType.GRAYSCALE.ordinal(), types.size()));
    }

    /**
     * An adjustable filter starts where FilterCycler's progress 50 puts it.
     */
    public static GPUImageFilter createFilter(Context context, FilterType type) {
        // NORMAL and any type without a case fall to the default, a plain GPUImageFilter.
        switch (type) {
            case CONTRAST:
                return new GPUImageContrastFilter(1.0f);
            case BRIGHTNESS:
                return new GPUImageBrightnessFilter(0.0f);
            case SATURATION:
                return new GPUImageSaturationFilter(1.0f);
            case EXPOSURE:
                return new GPUImageExposureFilter(0.0f);
            case GAMMA:
                return new GPUImageGammaFilter(1.0f);
            case HUE:
                return new GPUImageHueFilter(0.0f);
            case SHARPEN:
                return new GPUImageSharpenFilter(0.0f);
            case SEPIA:
                return new GPUImageSepiaToneFilter(1.0f);
            case VIGNETTE:
                // Centre in the middle, black, start 0.3 (progress 50 of the cycler's 0..0.6) and
                // end 0.75, which the cycler never changes.
                return new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);
            case WHITE_BALANCE:
                return new GPUImageWhiteBalanceFilter(5000.0f, 0.0f);
            case RGBR:
            // The three RGB types share one filter class at 1, 1, 1; which channel the slider
            // moves is set only by the channel given to FilterCycler, not by the type.
            case RGBG:
            case RGBB:
                return new GPUImageRGBFilter(1.0f, 1.0f, 1.0f);
            // From here on each effect is built with the library's own defaults and has no branch
            // in FilterCycler.apply.
            case GRAYSCALE:
                return new GPUImageGrayscaleFilter();
            case INVERT:
                return new GPUImageColorInvertFilter();
            case SKETCH:
                return new GPUImageSketchFilter();
            case TOON:
                return new GPUImageToonFilter();
            case EMBOSS:
                return new GPUImageEmbossFilter();
            case POSTERIZE:
                return new GPUImagePosterizeFilter();
            case PIXELATION:
                return new GPUImagePixelationFilter();
            case CROSSHATCH:
                return new GPUImageCrosshatchFilter();
            case HALFTONE:
                return new GPUImageHalftoneFilter();
            case SWIRL:
                return new GPUImageSwirlFilter();
            default:
                return new GPUImageFilter();
        }
    }

    /**
     * The asset image blended over the picture: mode 1 multiply, 2 screen, 3 overlay, 4 soft
     * light, any other normal. Null when the asset cannot be read.
     */
    public static GPUImageFilter loadOverlayFilter(Context context, String assetPath, int blendMode) {
        // Declared as the two-input type so setBitmap, which supplies the second input, can be
        // called whatever mode is chosen.
        GPUImageTwoInputFilter filter;
        // Example: textureModes[5] is 1, so texture 5 multiplies over the picture; mode 0 and any
        // unlisted mode take the normal blend.
        switch (blendMode) {
            case 1:
                filter = new GPUImageMultiplyBlendFilter();
                break;
            case 2:
                filter = new GPUImageScreenBlendFilter();
                break;
            case 3:
                filter = new GPUImageOverlayBlendFilter();
                break;
            case 4:
                filter = new GPUImageSoftLightBlendFilter();
                break;
            default:
                filter = new GPUImageNormalBlendFilter();
                break;
        }
        try {
            InputStream in = context.getAssets().open(assetPath);
            // Only an IOException from open or close makes the method return null; a stream that
            // opens but does not decode leaves the filter with a null bitmap instead.
            filter.setBitmap(BitmapFactory.decodeStream(in));
            in.close();
            return filter;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Maps a 0..100 slider onto the main parameter of an adjustable filter; the channel picks red
     * (0), green (1) or blue (2) of an RGB filter.
     */
    public static class FilterCycler {
        /**
         * The caller's filter itself: apply sets its parameter in place, so a filter already in
         * use picks up each new slider value.
         */
        private final GPUImageFilter filter;
        /**
         * Read only for a GPUImageRGBFilter: 1 moves green, 2 blue, any other value red.
         */
        private final int channel;
        /**
         * Starts at the slider's middle, the same point createFilter builds each adjustable filter
         * at.
         */
        private int progress = 50;
        /**
         * Fixed once in the constructor by whether apply recognised the filter's class.
         */
        private final boolean adjustable;

        public FilterCycler(GPUImageFilter filter) {
            // Channel 0 means red, which only matters for an RGB filter.
            this(filter, 0);
        }

        public FilterCycler(GPUImageFilter filter, int channel) {
            this.filter = filter;
            this.channel = channel;
            // createFilter builds each adjustable filter at progress 50, so this changes nothing.
            this.adjustable = apply(progress);
        }

        public boolean isAdjustable() {
            return adjustable;
        }

        /**
         * -1 for a filter with nothing to adjust.
         */
        public int getProgress() {
            // progress still holds the last value set even while -1 is returned.
            return adjustable ? progress : -1;
        }

        /**
         * No clamping: a value outside 0..100 goes straight into the filter, e.g. 150 gives
         * contrast 2 * 150 / 100 = 3.0.
         */
        public void setProgress(int progress) {
            this.progress = progress;
            // The result is ignored here; on a non-adjustable filter this only stores progress.
            apply(progress);
        }

        private boolean apply(int progress) {
            // Each branch drives one parameter linearly over its own range; e.g. hue at progress
            // 75 is 360 * 0.75 - 180 = 90 degrees.
            if (filter instanceof GPUImageContrastFilter) {
                ((GPUImageContrastFilter) filter).setContrast(range(progress, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageBrightnessFilter) {
                ((GPUImageBrightnessFilter) filter).setBrightness(range(progress, -1.0f, 1.0f));
            } else if (filter instanceof GPUImageSaturationFilter) {
                ((GPUImageSaturationFilter) filter).setSaturation(range(progress, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageExposureFilter) {
                ((GPUImageExposureFilter) filter).setExposure(range(progress, -2.0f, 2.0f));
            } else if (filter instanceof GPUImageGammaFilter) {
                ((GPUImageGammaFilter) filter).setGamma(range(progress, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageHueFilter) {
                ((GPUImageHueFilter) filter).setHue(range(progress, -180.0f, 180.0f));
            } else if (filter instanceof GPUImageSharpenFilter) {
                ((GPUImageSharpenFilter) filter).setSharpness(range(progress, -4.0f, 4.0f));
            } else if (filter instanceof GPUImageSepiaToneFilter) {
                ((GPUImageSepiaToneFilter) filter).setIntensity(range(progress, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageVignetteFilter) {
                ((GPUImageVignetteFilter) filter).setVignetteStart(range(progress, 0.0f, 0.6f));
            } else if (filter instanceof GPUImageWhiteBalanceFilter) {
                ((GPUImageWhiteBalanceFilter) filter).setTemperature(range(progress, 2000.0f, 8000.0f));
            } else if (filter instanceof GPUImageRGBFilter) {
                // One range, 0 to 2 with 1 at progress 50, serves whichever channel is chosen; the
                // other two channels are left as they are.
                float value = range(progress, 0.0f, 2.0f);
                if (channel == 1) {
                    ((GPUImageRGBFilter) filter).setGreen(value);
                } else if (channel == 2) {
                    ((GPUImageRGBFilter) filter).setBlue(value);
                } else {
                    ((GPUImageRGBFilter) filter).setRed(value);
                }
            } else {
                // Any other class, such as the effects or the blend filters, is left untouched and
                // marks the cycler as not adjustable.
                return false;
            }
            // True tells the constructor the filter has a parameter the slider can move.
            return true;
        }

        /**
         * Maps 0..100 linearly onto start..end: range(25, -2, 2) is 4 * 25 / 100 - 2 = -1.
         */
        private static float range(int percentage, float start, float end) {
            // The float span times the int percentage is a float product, so the division by 100
            // keeps fractions instead of truncating them.
            return (end - start) * percentage / 100.0f + start;
        }
    }
}
