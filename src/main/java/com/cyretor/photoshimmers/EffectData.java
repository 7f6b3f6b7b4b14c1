/*
 * Holds one mask's effect settings from a frame's default.json. All values are plain strings, and
 * each setter stores its argument without parsing, checking or changing it.
 */
package com.cyretor.photoshimmers;

/** One mask entry of a frame's default.json (Photo_frame_Activity_new); values kept as read. */
public class EffectData {

    /**
     * Blur, pixelation and posterize each pair a Status with a Value, while sepia, grayscale,
     * monochrome and sketch have a Status only.
     */
    private String blurStatus;
    private String blurValue;
    private String pixelationStatus;
    private String pixelationValue;
    private String sepiaStatus;
    private String grayscaleStatus;
    private String monochromeStatus;
    private String sketchStatus;
    /**
     * Names the mask these settings belong to.
     */
    private String maskName;
    private String posterizeStatus;
    private String posterizeValue;
    /**
     * The curve entry pairs a Status with a DefaultFile name, kept as read.
     */
    private String curveStatus;
    private String curveDefaultFile;
    /**
     * Each blend mode from here on follows the same pattern of three fields: Status, Opacity and
     * DefaultFile. The names are used exactly as spelled, including blendDisolve and
     * blendHeardLight, so any JSON reader must use the same spelling.
     */
    private String blendDifferenceStatus;
    private String blendDifferenceOpacity;
    private String blendDifferenceDefaultFile;
    private String blendColorBurnStatus;
    private String blendColorBurnOpacity;
    private String blendColorBurnDefaultFile;
    private String blendDodgeStatus;
    private String blendDodgeOpacity;
    private String blendDodgeDefaultFile;
    private String blendDarkenStatus;
    private String blendDarkenOpacity;
    private String blendDarkenDefaultFile;
    private String blendDisolveStatus;
    private String blendDisolveOpacity;
    private String blendDisolveDefaultFile;
    private String blendExclusionStatus;
    private String blendExclusionOpacity;
    private String blendExclusionDefaultFile;
    private String blendHeardLightStatus;
    private String blendHeardLightOpacity;
    private String blendHeardLightDefaultFile;
    private String blendLightenStatus;
    private String blendLightenOpacity;
    private String blendLightenDefaultFile;
    private String blendAddStatus;
    private String blendAddOpacity;
    private String blendAddDefaultFile;
    private String blendDivideStatus;
    private String blendDivideOpacity;
    private String blendDivideDefaultFile;
    private String blendMultiplyStatus;
    private String blendMultiplyOpacity;
    private String blendMultiplyDefaultFile;
    private String blendOverlayStatus;
    private String blendOverlayOpacity;
    private String blendOverlayDefaultFile;
    private String blendScreenStatus;
    private String blendScreenOpacity;
    private String blendScreenDefaultFile;
    private String blendAlphaStatus;
    private String blendAlphaOpacity;
    private String blendAlphaDefaultFile;
    private String blendColorStatus;
    private String blendColorOpacity;
    private String blendColorDefaultFile;
    private String blendHueStatus;
    private String blendHueOpacity;
    private String blendHueDefaultFile;
    private String blendSaturationStatus;
    private String blendSaturationOpacity;
    private String blendSaturationDefaultFile;
    private String blendLuminosityStatus;
    private String blendLuminosityOpacity;
    private String blendLuminosityDefaultFile;
    private String blendLinearBurnStatus;
    private String blendLinearBurnOpacity;
    private String blendLinearBurnDefaultFile;
    private String blendSoftLightStatus;
    private String blendSoftLightOpacity;
    private String blendSoftLightDefaultFile;
    private String blendSubtractStatus;
    private String blendSubtractOpacity;
    private String blendSubtractDefaultFile;

    /**
     * Setters accept any string, null included, and overwrite the previous value. Nothing converts
     * numeric settings such as blurValue, so that conversion has to happen wherever the values are
     * read.
     */
    public void setBlurStatus(String v) { blurStatus = v; }
    public void setBlurValue(String v) { blurValue = v; }
    public void setPixelationStatus(String v) { pixelationStatus = v; }
    public void setPixelationValue(String v) { pixelationValue = v; }
    public void setSepiaStatus(String v) { sepiaStatus = v; }
    public void setGrayscaleStatus(String v) { grayscaleStatus = v; }
    public void setMonochromeStatus(String v) { monochromeStatus = v; }
    public void setSketchStatus(String v) { sketchStatus = v; }
    public void setMaskName(String v) { maskName = v; }
    public void setPosterizeStatus(String v) { posterizeStatus = v; }
    public void setPosterizeValue(String v) { posterizeValue = v; }
    public void setCurveStatus(String v) { curveStatus = v; }
    public void setCurveDefaultFile(String v) { curveDefaultFile = v; }
    /**
     * Blend setters come in groups of three per mode, in the same order as the fields; adding a
     * mode means adding all three fields and setters together.
     */
    public void setBlendDifferenceStatus(String v) { blendDifferenceStatus = v; }
    public void setBlendDifferenceOpacity(String v) { blendDifferenceOpacity = v; }
    public void setBlendDifferenceDefaultFile(String v) { blendDifferenceDefaultFile = v; }
    public void setBlendColorBurnStatus(String v) { blendColorBurnStatus = v; }
    public void setBlendColorBurnOpacity(String v) { blendColorBurnOpacity = v; }
    public void setBlendColorBurnDefaultFile(String v) { blendColorBurnDefaultFile = v; }
    public void setBlendDodgeStatus(String v) { blendDodgeStatus = v; }
    public void setBlendDodgeOpacity(String v) { blendDodgeOpacity = v; }
    public void setBlendDodgeDefaultFile(String v) { blendDodgeDefaultFile = v; }
    public void setBlendDarkenStatus(String v) { blendDarkenStatus = v; }
    public void setBlendDarkenOpacity(String v) { blendDarkenOpacity = v; }
    public void setBlendDarkenDefaultFile(String v) { blendDarkenDefaultFile = v; }
    public void setBlendDisolveStatus(String v) { blendDisolveStatus = v; }
    public void setBlendDisolveOpacity(String v) { blendDisolveOpacity = v; }
    public void setBlendDisolveDefaultFile(String v) { blendDisolveDefaultFile = v; }
    public void setBlendExclusionStatus(String v) { blendExclusionStatus = v; }
    public void setBlendExclusionOpacity(String v) { blendExclusionOpacity = v; }
    public void setBlendExclusionDefaultFile(String v) { blendExclusionDefaultFile = v; }
    public void setBlendHeardLightStatus(String v) { blendHeardLightStatus = v; }
    public void setBlendHeardLightOpacity(String v) { blendHeardLightOpacity = v; }
    public void setBlendHeardLightDefaultFile(String v) { blendHeardLightDefaultFile = v; }
    public void setBlendLightenStatus(String v) { blendLightenStatus = v; }
    public void setBlendLightenOpacity(String v) { blendLightenOpacity = v; }
    public void setBlendLightenDefaultFile(String v) { blendLightenDefaultFile = v; }
    public void setBlendAddStatus(String v) { blendAddStatus = v; }
    public void setBlendAddOpacity(String v) { blendAddOpacity = v; }
    public void setBlendAddDefaultFile(String v) { blendAddDefaultFile = v; }
    public void setBlendDivideStatus(String v) { blendDivideStatus = v; }
    public void setBlendDivideOpacity(String v) { blendDivideOpacity = v; }
    public void setBlendDivideDefaultFile(String v) { blendDivideDefaultFile = v; }
    public void setBlendMultiplyStatus(String v) { blendMultiplyStatus = v; }
    public void setBlendMultiplyOpacity(String v) { blendMultiplyOpacity = v; }
    public void setBlendMultiplyDefaultFile(String v) { blendMultiplyDefaultFile = v; }
    public void setBlendOverlayStatus(String v) { blendOverlayStatus = v; }
    public void setBlendOverlayOpacity(String v) { blendOverlayOpacity = v; }
    public void setBlendOverlayDefaultFile(String v) { blendOverlayDefaultFile = v; }
    public void setBlendScreenStatus(String v) { blendScreenStatus = v; }
    public void setBlendScreenOpacity(String v) { blendScreenOpacity = v; }
    public void setBlendScreenDefaultFile(String v) { blendScreenDefaultFile = v; }
    public void setBlendAlphaStatus(String v) { blendAlphaStatus = v; }
    public void setBlendAlphaOpacity(String v) { blendAlphaOpacity = v; }
    public void setBlendAlphaDefaultFile(String v) { blendAlphaDefaultFile = v; }
    public void setBlendColorStatus(String v) { blendColorStatus = v; }
    public void setBlendColorOpacity(String v) { blendColorOpacity = v; }
    public void setBlendColorDefaultFile(String v) { blendColorDefaultFile = v; }
    public void setBlendHueStatus(String v) { blendHueStatus = v; }
    public void setBlendHueOpacity(String v) { blendHueOpacity = v; }
    public void setBlendHueDefaultFile(String v) { blendHueDefaultFile = v; }
    public void setBlendSaturationStatus(String v) { blendSaturationStatus = v; }
    public void setBlendSaturationOpacity(String v) { blendSaturationOpacity = v; }
    public void setBlendSaturationDefaultFile(String v) { blendSaturationDefaultFile = v; }
    public void setBlendLuminosityStatus(String v) { blendLuminosityStatus = v; }
    public void setBlendLuminosityOpacity(String v) { blendLuminosityOpacity = v; }
    public void setBlendLuminosityDefaultFile(String v) { blendLuminosityDefaultFile = v; }
    public void setBlendLinearBurnStatus(String v) { blendLinearBurnStatus = v; }
    public void setBlendLinearBurnOpacity(String v) { blendLinearBurnOpacity = v; }
    public void setBlendLinearBurnDefaultFile(String v) { blendLinearBurnDefaultFile = v; }
    public void setBlendSoftLightStatus(String v) { blendSoftLightStatus = v; }
    public void setBlendSoftLightOpacity(String v) { blendSoftLightOpacity = v; }
    public void setBlendSoftLightDefaultFile(String v) { blendSoftLightDefaultFile = v; }
    /**
     * Subtract is the last blend group; like every other group, its setters store strings
     * unchanged.
     */
    public void setBlendSubtractStatus(String v) { blendSubtractStatus = v; }
    public void setBlendSubtractOpacity(String v) { blendSubtractOpacity = v; }
    public void setBlendSubtractDefaultFile(String v) { blendSubtractDefaultFile = v; }
}
