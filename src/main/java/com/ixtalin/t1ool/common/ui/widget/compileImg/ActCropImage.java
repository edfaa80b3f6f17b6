package com.ixtalin.t1ool.common.ui.widget.compileImg;

/**
 * The crop screen of UiTools.getCropImageIntentWithPath: the same crop, to the file that its
 * "output" extra names.
 */
public class ActCropImage extends CropImageUI {
}
