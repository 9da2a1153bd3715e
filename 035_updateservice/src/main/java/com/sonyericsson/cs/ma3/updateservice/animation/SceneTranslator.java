package com.sonyericsson.cs.ma3.updateservice.animation;

import java.awt.Point;
import java.util.List;

/**
 * Helper class to move scenes around.
 */
public class SceneTranslator {

    private SceneTranslator() {
    }

    /**
	 * Translates a scene by the specified amount of pixels.
	 *
	 * @param s
	 *            the Scene to translate
	 * @param dx
	 *            x translation
	 * @param dy
	 *            y translation
	 */
    public static void translate(final Scene s, final int dx, final int dy) {
        translateSprites(s.getSprites(), dx, dy);
        for (final Timeline t : s.getTimelines()) {
            translateEffects(t.getEffects(), dx, dy);
        }
    }

    /**
	 * Translate all sprites by dx,dy.
	 *
	 * @param spritesList
	 *            sprites to translate.
	 * @param dx
	 *            x translation
	 * @param dy
	 *            y translation
	 */
    static void translateSprites(final List<Sprite> spritesList, final int dx, final int dy) {
        for (final Sprite sprite : spritesList) {
            final Point position = sprite.getPosition();
            position.translate(dx, dy);
        }
    }

    /**
	 * Translates the effects in a list of effects by dx,dy.
	 *
	 * @param effects
	 *            collection of effects.
	 * @param dx
	 *            x translation
	 * @param dy
	 *            y translation
	 */
    static void translateEffects(final List<Effect> effects, final int dx, final int dy) {
        for (final Effect effect : effects) {
            if (effect instanceof MoveEffect) {
                final MoveEffect moveEffect = (MoveEffect) effect;
                final Point target = moveEffect.getTarget();
                target.translate(dx, dy);
            }
        }
    }

}
