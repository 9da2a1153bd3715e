package com.sonyericsson.cs.ma3.updateservice.animation;

import java.util.List;

/**
 * This is just an interface. A scene consists of static sprites, and a list of
 * timelines that need to be run.
 */
public interface Scene {
    /**
	 * Returns the static sprites in the scene.
	 *
	 * @return a List of static sprites.
	 */
    List<Sprite> getSprites();

    /**
	 * Returns the timelines that will be played when the scene is shown.
	 *
	 * @return a List of Timelines.
	 */
    List<Timeline> getTimelines();
}
