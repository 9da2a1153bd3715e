/*
 * Builds a scripted intro scene from sprites and timed effects. The constructor picks the bottom
 * and center resources by instruction type, loads one base image and derives three rotated copies,
 * places eleven sprites at fixed coordinates and hides them all, then appends timelines whose fade
 * and move effects bring sprites in, shift them, swap one group for another and fade out every
 * sprite still shown. Resource names come from a string table decoded once when the class loads,
 * before any constructor runs.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.animation;

import com.sonyericsson.cs.ma.common.types.InstructionType;
import com.sonyericsson.cs.ma3.updateservice.animation.FadeEffect;
import com.sonyericsson.cs.ma3.updateservice.animation.MoveEffect;
import com.sonyericsson.cs.ma3.updateservice.animation.OffsetMoveEffect;
import com.sonyericsson.cs.ma3.updateservice.animation.SimpleScene;
import com.sonyericsson.cs.ma3.updateservice.animation.Sprite;
import com.sonyericsson.cs.ma3.updateservice.animation.Timeline;
import com.sonyericsson.cs.ma3.updateservice.animation.TransitionType;
import com.sonyericsson.cs.ma3.updateservice.display.ImageEffects;
import com.sonyericsson.cs.ma3.updateservice.display.ImageLoader;
import com.sonyericsson.cs.ma3.updateservice.ui.BasePanel;

import java.awt.image.BufferedImage;

public class IntroAnimationPanel extends SimpleScene {

        /**
         * Decoded resource names; the constructor reads them by fixed index, so the order of the
         * encoded table must stay in step with those indexes.
         */
        private static final String[] strings;
        public static int initCount;
        
        /**
         * Decodes the string table.
         */
        static {
            String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
            String[] decoded = new String[encoded.length];
            // Each character is XORed with one of five keys chosen by its position modulo 5; since
            // XOR undoes itself, the same cycle of keys turns encoded text back into the name.
            for (int index = 0; index < encoded.length; index++) {
                char[] chars = encoded[index].toCharArray();
                int position = 0;
                while (position < chars.length) {
                    int key;
                    switch (position % 5) {
                        case 0:
                            key = 52;
                            break;
                        case 1:
                            key = 87;
                            break;
                        case 2:
                            key = 123;
                            break;
                        case 3:
                            key = 95;
                            break;
                        default:
                            key = 103;
                            break;
                    }
                    chars[position] = (char) (chars[position] ^ key);
                    position++;
                }
                decoded[index] = new String(chars).intern();
            }
            strings = decoded;
        }
        
        /**
         * Create an animation panel.
         * @param type the device type the animation is shown for.
         */
        public IntroAnimationPanel(InstructionType type) {
            super();
            
            String bottomResource;
            String centerResource;
            
            // Only X1 with initCount zero uses its own bottom and center resources; every other
            // case falls back to the shared pair at indexes 0 and 6.
            if (type == InstructionType.X1) {
                bottomResource = strings[13];
                centerResource = strings[11];
                if (initCount != 0) {
                    BasePanel.instanceCount++;
                    bottomResource = strings[0];
                    centerResource = strings[6];
                }
            } else {
                bottomResource = strings[0];
                centerResource = strings[6];
            }
            
            // Images
            BufferedImage baseImage = ImageLoader.loadImage(strings[3]);
            // The three variants come from one base image with 1, 2 and 3 passed as the quadrant
            // count, so the three turned sprites below share the same artwork.
            BufferedImage quarterTurnImage = ImageEffects.rotateQuadrants(baseImage, 1);
            BufferedImage halfTurnImage = ImageEffects.rotateQuadrants(baseImage, 2);
            BufferedImage threeQuarterTurnImage = ImageEffects.rotateQuadrants(baseImage, 3);

            // Sprites
            Sprite middleLeftSprite       = addSpriteFromResource(strings[12], 50, 100);
            Sprite middleRightSprite      = addSpriteFromResource(strings[7], 174, 100);
            Sprite threeQuarterTurnSprite = addSpriteAt(strings[4], threeQuarterTurnImage, 260, 108);
            Sprite quarterTurnSprite      = addSpriteAt(strings[2],  quarterTurnImage,   30,  75);
            Sprite halfTurnSprite         = addSpriteAt(strings[8], halfTurnImage, 125,   0);
            Sprite bottomSprite           = addSpriteFromResource(bottomResource, 65, 150);
            // Every sprite is hidden before any timeline is added, and each of the eleven later
            // gets a FadeIn, so none shows before its fade.
            hideSprites(halfTurnSprite, threeQuarterTurnSprite, quarterTurnSprite, middleLeftSprite, bottomSprite, middleRightSprite);

            Sprite farLeftSprite          = addSpriteFromResource(strings[10],  10,  52);
            Sprite lowerRightSprite       = addSpriteFromResource(strings[5],    210, 110);
            Sprite upperLeftSprite        = addSpriteFromResource(strings[9],    22,  43);

            Sprite topSprite              = addSpriteFromResource(strings[1], 103,  32);
            Sprite centerSprite           = addSpriteFromResource(centerResource, 117,  71);
            hideSprites(topSprite, centerSprite, lowerRightSprite, farLeftSprite, upperLeftSprite);

            // Animation timeline
            addTimeline(1000).addEffect(new FadeEffect(middleLeftSprite, TransitionType.FadeIn));
            addTimeline(1000).addEffect(new FadeEffect(middleRightSprite, TransitionType.FadeIn));
            addTimeline(1000).addEffect(new FadeEffect(threeQuarterTurnSprite, TransitionType.FadeIn));
            addTimeline(1000).addEffect(new MoveEffect(threeQuarterTurnSprite, 217, 108));

            // A timeline without effects contributes only its duration, holding the current
            // picture.
            addTimeline(500);

            addTimeline(1000).addEffect(new FadeEffect(halfTurnSprite, TransitionType.FadeIn));
            addTimeline(1000).addEffect(new MoveEffect(halfTurnSprite, 125, 52));
            addTimeline(500).addEffect(new FadeEffect(bottomSprite, TransitionType.FadeIn));
            addTimeline(1000);

            // One timeline carries several effects: the two turned sprites shift by (0, -50) and
            // (50, 0), back roughly the way they came in, while they and the right middle sprite
            // fade out.
            Timeline timeline = addTimeline(1000);
            timeline.addEffect(new OffsetMoveEffect(halfTurnSprite, 0, -50));
            timeline.addEffect(new OffsetMoveEffect(threeQuarterTurnSprite, 50, 0));
            addFades(timeline, TransitionType.FadeOut, halfTurnSprite, threeQuarterTurnSprite, middleRightSprite);

            addTimeline(1000);

            // The left middle and bottom sprites shift together by (30, -70) while fading out, and
            // the center and top sprites fade in on the same timeline, so one group replaces the
            // other.
            timeline = addTimeline(1000);
            timeline.addEffect(new OffsetMoveEffect(middleLeftSprite,  30, -70));
            timeline.addEffect(new OffsetMoveEffect(bottomSprite, 30, -70));
            addFades(timeline, TransitionType.FadeOut, bottomSprite, middleLeftSprite);
            addFades(timeline, TransitionType.FadeIn, centerSprite, topSprite);

            // The remaining sprites fade in over two timelines; the upper-left and quarter-turn
            // sprites then shift by 27 in x together, e.g. upper-left from its placement at x 22
            // to 49.
            addFades(addTimeline(500), TransitionType.FadeIn, lowerRightSprite, farLeftSprite, upperLeftSprite);
            addFades(addTimeline(1000), TransitionType.FadeIn, quarterTurnSprite);
            timeline = addTimeline(1000);
            timeline.addEffect(new OffsetMoveEffect(upperLeftSprite, 27, 0));
            timeline.addEffect(new OffsetMoveEffect(quarterTurnSprite, 27, 0));
            addTimeline(2000);
            // This fade-out names exactly the six sprites still visible; the other five were faded
            // out earlier, so the scene ends empty.
            addFades(addTimeline(2000), TransitionType.FadeOut,
                    lowerRightSprite, farLeftSprite, upperLeftSprite, quarterTurnSprite, topSprite, centerSprite);
        }
    }
