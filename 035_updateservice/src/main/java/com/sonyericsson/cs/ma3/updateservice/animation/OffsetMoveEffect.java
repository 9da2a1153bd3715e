package com.sonyericsson.cs.ma3.updateservice.animation;

import java.awt.Point;

/**
 * A move effect that moves relative to a sprites current position.
 */
public class OffsetMoveEffect extends Effect {

	private final int offsetX;
	private final int offsetY;
	private final Point position;
	private Point startPos;

	/**
	 * Creates a new OffsetMoveEffect.
	 *
	 * @param sprite
	 *            the sprite to move.
	 * @param offset
	 *            offset as a Point
	 */
	public OffsetMoveEffect(final Sprite sprite, final Point offset) {
		this(sprite, offset.x, offset.y);
	}

	/**
	 * Creates a new OffsetMoveEffect
	 *
	 * @param sprite
	 *            the sprite to move
	 * @param offsetX
	 *            horizontal offset
	 * @param offsetY
	 *            vertical offset
	 */
	public OffsetMoveEffect(final Sprite sprite, final int offsetX, final int offsetY) {
		super(sprite);
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		position = new Point();
	}

	@Override
	void apply(final float progress) {
		position.x = (int) (startPos.x + offsetX * progress);
		position.y = (int) (startPos.y + offsetY * progress);
		sprite.setPosition(position);
	}

	@Override
	void start() {
		startPos = new Point(sprite.getPosition());
	}

}
