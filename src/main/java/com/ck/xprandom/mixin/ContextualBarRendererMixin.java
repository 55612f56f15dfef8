/*
 * Replaces the level-number drawing of method_70866 with custom text whenever XPRandomClient
 * supplies one, and leaves the original untouched otherwise. The injection runs at the method's
 * head and cancels it, then draws the text centred horizontally above the bottom edge with a black
 * one-pixel outline.
 */
package com.ck.xprandom.mixin;

import com.ck.xprandom.XPRandomClient;

import net.minecraft.class_11223;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_11223.class)
public interface ContextualBarRendererMixin {

    /**
     * cancellable = true is required for ci.cancel() to skip the original body.
     */
    @Inject(method = "method_70866", at = @At("HEAD"), cancellable = true)
    private static void xprandom$renderCustomNameplate(class_332 guiGraphics, class_327 font, int level, CallbackInfo ci) {
        String custom = XPRandomClient.getCustomLevelText();
        // A null result lets the original drawing run unchanged.
        if (custom == null) {
            return;
        }
        ci.cancel();
        class_2561 text = class_2561.method_43470(custom);
        // Integer division centres the text: a width of 320 and text width 20 give x = 150.
        int x = (guiGraphics.method_51421() - font.method_27525(text)) / 2;
        // A height of 240 gives y = 240 - 35 = 205.
        int y = guiGraphics.method_51443() - 24 - 9 - 2;
        // Black outline drawn at one-pixel offsets, then the text on top
        guiGraphics.method_51439(font, text, x + 1, y, 0xFF000000, false);
        guiGraphics.method_51439(font, text, x - 1, y, 0xFF000000, false);
        guiGraphics.method_51439(font, text, x, y + 1, 0xFF000000, false);
        guiGraphics.method_51439(font, text, x, y - 1, 0xFF000000, false);
        guiGraphics.method_51439(font, text, x, y, 0xFF80FF20, false);
    }
}
