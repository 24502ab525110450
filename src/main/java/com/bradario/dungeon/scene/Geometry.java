package com.bradario.dungeon.scene;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Vector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * A pooled Vector2. The constructor is private, so get instances from obtain and return them with
 * free when done.
 */
public class Geometry extends Vector2 implements Pool.Poolable {


	/*
	*  Library mutators delegate to the in-place versions below.
	* */
	@Override
	public Vector2 add( float x, float y ) {
		// These overrides route calls made through a Vector2 or Vector reference to the named
		// in-place methods below.
		return addInPlace( x, y );
	}

	@Override
	public Vector2 add( Vector2 other ) {
		return addInPlace( other );
	}

	@Override
	public Vector2 fromString( String text ) {
		return parse( text );
	}

	@Override
	public Vector2 interpolate( Vector2 target, float alpha, Interpolation interpolation ) {
		return easeTowards( target, alpha, interpolation );
	}

	@Override
	public Vector2 lerp( Vector2 target, float alpha ) {
		return lerpInPlace( target, alpha );
	}

	@Override
	public Vector2 mul( Matrix3 matrix3 ) {
		return transformBy( matrix3 );
	}

	@Override
	public Vector2 mulAdd( Vector2 vec, float scalar ) {
		return addScaled( vec, scalar );
	}

	@Override
	public Vector2 mulAdd( Vector2 vec, Vector2 mulVec ) {
		return addProduct( vec, mulVec );
	}

	@Override
	public Vector2 rotate( float degrees ) {
		return rotateDeg( degrees );
	}

	/** Rotates this by 90 degrees.
	 *
	 * @param dir Counterclockwise if 0 or greater, clockwise otherwise.
	 * @return This vector for the purpose of chaining. */
	@Override
	public Vector2 rotate90 (int dir) {
		return quarterTurn ( dir );
	}

	@Override
	public Vector2 rotateRad( float radians ) {
		return rotateRadiansInPlace( radians );
	}

	@Override
	public Vector2 scl( float x, float y ) {
		return scaleInPlace(x,y);
	}

	@Override
	public Vector2 scl( Vector2 v ) {
		return multiplyInPlace( v );
	}

	@Override
	public Vector2 set( float x, float y ) {
		return assign( x, y );
	}

	@Override
	public Vector2 set( Vector2 other ) {
		return assign( other );
	}

	@Override
	public Vector2 setAngle( float degrees ) {
		return setAngleDeg( degrees );
	}

	@Override
	public Vector2 setAngleRad( float radians ) {
		return setAngleRadians( radians );
	}

	@Override
	public Vector2 sub( float x, float y ) {
		return subtractInPlace(x,y);
	}

	@Override
	public Vector2 sub( Vector2 other ) {
		return subtractInPlace( other );
	}

	public static Geometry obtain(float x, float y) {
		Geometry result = (Geometry) Pool.obtain(Geometry.class);
		// An empty pool gives null, so a new instance is made. A reused instance has its old
		// values overwritten by assign.
		if(result == null) result = new Geometry();
		result.assign(x, y);
		return result;
	}

	public static Geometry obtain(Vector2 data){
		return obtain(data.x,data.y);
	}

	public static Geometry obtain() {
		// The default is (1,1), not zero.
		return obtain(1,1);
	}

	public void free() {
		Pool.free(Geometry.class,this);
	}

	@Override
	public void reset() {}

	private Geometry() {}

	@Override public Geometry cpy() {
		// The copy also comes from the pool and should be freed like any obtained vector.
		return Geometry.obtain(this);
	}

	public Geometry assign(Vector2 other){
		this.x = other.x;
		this.y = other.y;
		return this;
	}

	public Geometry assign(float x, float y){
		this.x = x;
		this.y = y;
		return this;
	}

	public Geometry subtractInPlace(Vector2 other){
		this.x -= other.x;
		this.y -= other.y;
		return this;
	}

	public Geometry subtractInPlace(float other_x, float other_y){
		this.x -= other_x;
		this.y -= other_y;
		return this;
	}

	@Override public Geometry nor() {
		// Divides by the plain length. A zero vector stays zero instead of becoming NaN.
		float len = len();
		if (len != 0) {
			x /= len;
			y /= len;
		}
		return this;
	}

	public Geometry addInPlace(Vector2 other){
		this.x += other.x;
		this.y += other.y;
		return this;
	}

	public Geometry addInPlace(float other_x, float other_y){
		this.x += other_x;
		this.y += other_y;
		return this;
	}

	@Override public Geometry scl(float scalar) {
		this.x *= scalar;
		this.y *= scalar;
		return this;
	}

	public Geometry scaleInPlace(float other_x, float other_y){
		this.x *= other_x;
		this.y *= other_y;
		return this;
	}

	public Geometry multiplyInPlace(Vector2 other){
		this.x *= other.x;
		this.y *= other.y;
		return this;
	}

	public Geometry addScaled(Vector2 addVec, float scalar){
		this.x += addVec.x * scalar;
		this.y += addVec.y * scalar;
		return this;
	}

	public Geometry addProduct(Vector2 vec, Vector2 mulVec){
		this.x += vec.x * mulVec.x;
		this.y += vec.y * mulVec.y;
		return this;
	}

	/** If the dst of this is greater than the given limit, then the this
	 * is set so its dst is the limit.*/
	@Override public Geometry limit(float limit) {
		return limit2(limit * limit);
	}

	/** If the square of the dst of this is greater than the given square of the limit, then the dst
	 * of this is modified so that its square is limit2. The limit2 is passed for efficiency
	 * reasons, so that sqrt is not called. */
	@Override public Geometry limit2(float limit2) {
		float len2 = len2();
		// Example: (3,4) with limit2 9 scales by sqrt(9/25) = 0.6 to give (1.8,2.4).
		return len2 > limit2 ? scl((float)Math.sqrt(limit2 / len2)) : this;
	}

	@Override
		public Geometry clamp(float min, float max) {
			float len2 = len2();
			// A zero vector has no direction to scale, so it is returned unchanged. The max check
			// runs first, so if min > max the result takes the max length.
			if (len2 == 0) return this;
			float max2 = max * max;
			if (len2 > max2)
				return scl((float)Math.sqrt(max2 / len2));
			else {
				float min2 = min * min;
				if (len2 < min2) return scl((float)Math.sqrt(min2 / len2));
			}
		return this;
	}

	@Override public Geometry setLength(float len) {
		return setLength2(len * len);
	}

	@Override public Geometry setLength2(float len2) {
		float oldLen2 = len2();
		// A zero vector keeps zero length, and an equal length skips the sqrt.
		return (oldLen2 == 0 || oldLen2 == len2) ? this : scl((float)Math.sqrt(len2 / oldLen2));
	}

	public Geometry parse (String value) {
		// The search starts at 1 to skip the opening parenthesis. The accepted form is "(x,y)",
		// e.g. "(1.5,-2)".
		int start = value.indexOf(',', 1);
		if (start != -1 && value.charAt(0) == '(' && value.charAt(value.length() - 1) == ')') {
			try {
				float x = Float.parseFloat(value.substring(1, start));
				float y = Float.parseFloat(value.substring(start + 1, value.length() - 1));
				return assign(x, y);
			} catch (NumberFormatException ex) {
				// Throw a GdxRuntimeException
			}
		}
		// Reached for an empty string, a missing comma or parenthesis, or an unparsable number.
		throw new GdxRuntimeException("Malformed DarkVector: " + value);
	}

	/** Transforms this 2D-vector with the supplied matrix.
	 *
	 * @param mat The matrix
	 * @return This vector for the purpose of chaining methods together. */
	public Geometry transformBy(Matrix3 mat) {
		// Matrix3 is column-major. Indices 6 and 7 hold the translation, which is applied as for a
		// point.
		float x = this.x * mat.val[0] + this.y * mat.val[3] + mat.val[6];
		float y = this.x * mat.val[1] + this.y * mat.val[4] + mat.val[7];
		this.x = x;
		this.y = y;
		return this;
	}

	public Geometry setAngleDeg ( float degrees ) {
		return this.setAngleRadians(MathUtils.degreesToRadians * degrees);
	}

	public Geometry setAngleRadians ( float radians ) {
		// Keeps the current length and points the vector along the angle from the positive x axis;
		// a zero vector stays zero.
		return assign(len(), 0).rotateRadiansInPlace(radians);
	}

	public Geometry rotateDeg ( float degrees ) {
		return rotateRadiansInPlace(MathUtils.degreesToRadians * degrees);
	}

	public Geometry rotateRadiansInPlace ( float radians ) {
		float cos = (float) Math.cos(radians);
		float sin = (float) Math.sin(radians);

		// Both results use the old x and y, which are written only after both are computed.
		float newX = this.x * cos - this.y * sin;
		float newY = this.x * sin + this.y * cos;

		this.x = newX;
		this.y = newY;

		return this;
	}

	public Geometry quarterTurn (int dir) {
		// x is saved before it is overwritten. Example: (1,0) with dir 1 becomes (0,1); with -1 it
		// becomes (0,-1).
		float oldX = this.x;
		if ( dir >= 0 ) {
			x = -this.y;
			y = oldX;
		} else {
			x = this.y;
			y = -oldX;
		}
		return this;
	}

	/**
	 * Linearly interpolates between this vector and the target vector by an
	 * alpha between 0 and 1. The alpha describes the weight of the target vector.
	 *
	 * Will modify the current x and y values!
	 *
	 * @param target The line's end point
	 * @param alpha  The interpolation coefficient
	 * @return This vector for chaining.
	 */
	public Geometry lerpInPlace(Vector2 target, float alpha) {
		float inverseAlpha = 1 - alpha;

		float newX = this.x * inverseAlpha + target.x * alpha;
		float newY = this.y * inverseAlpha + target.y * alpha;

		this.x = newX;
		this.y = newY;

		return this;
	}

	/**
	 * Linearly interpolates between this vector and another vector by
	 * alpha which is in the range [0, 1] using the given {@link Interpolation}.
	 *
	 * will modify this vector
	 */
	public Geometry easeTowards(Vector2 target, float alpha, Interpolation easing){
		// The eased alpha becomes the target's weight in the straight lerp.
		return lerpInPlace(target,easing.apply(alpha));
	}

	@Override
	public Geometry setToRandomDirection(){
		// Gives unit length at a random angle in [0, 2π].
		float theta = MathUtils.random(0f, MathUtils.PI2);
		return assign(MathUtils.cos(theta), MathUtils.sin(theta));
	}

	/** Sets this vector to all zeros.
	 *
	 */
	@Override
	public Geometry setZero(){
		x = 0;
		y = 0;
		return this;
	}


}
