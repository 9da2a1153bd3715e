package com.sonyericsson.cs.ma3.updateservice.animation;

import java.awt.Point;

/**
 * A simple move effect that takes a sprite from its current position to an
 * absolute position on screen. The start is set to be the sprites current
 * position at the time the effect is run.
 */
public class MoveEffect extends Effect {

	private final Point target;
	private final Point position;
	private Point startPos;
	private int deltaX;
	private int deltaY;

	/**
	 * Creates a new MoveEffect based a target point
	 * 
	 * @param sprite
	 *            the sprite to move
	 * @param target
	 *            the target position
	 */
	public MoveEffect(final Sprite sprite, final Point target) {
		this(sprite, target.x, target.y);
	}

	/**
	 * Creates a new MoveEffect based on an absolute position.
	 * 
	 * @param sprite
	 *            the sprite to move
	 * @param x
	 *            target horizontal position
	 * @param y
	 *            target vertical position
	 */
	public MoveEffect(final Sprite sprite, final int x, final int y) {
		super(sprite);
		target = new Point(x, y);
		position = new Point();
	}

	Point getTarget() {
		return target;
	}

	@Override
	void apply(final float progress) {
		position.x = (int) (startPos.x + deltaX * progress);
		position.y = (int) (startPos.y + deltaY * progress);
		sprite.setPosition(position);
	}

	@Override
	void start() {
		startPos = new Point(sprite.getPosition());
		deltaX = target.x - startPos.x;
		deltaY = target.y - startPos.y;
	}

}
