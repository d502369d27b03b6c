/*
 * Holds a 3x3 float matrix for 2D transforms in homogeneous coordinates, starting as identity.
 * Points are row vectors [x, y, 1] multiplied on the left of the matrix. The set methods replace
 * the matrix. The pre methods multiply a new rotation or scale in front, so it acts on a point
 * before the existing transform, and the post methods multiply it behind, so it acts after. All of
 * them store the static mul product back into the field.
 */
package com.evdevel.arcicAction;

public class Matrix3 {

	private float[][] matrix = { { 1, 0, 0 }, 
								 { 0, 1, 0 }, 
								 { 0, 0, 1 } };

	/**
	 * 获取矩阵，复制到传入的数组中
	 * @param martix
	 */
	public void getMatrix3(float[][] martix) {
		// The target array must be at least 3x3; values are copied, so later changes to this
		// matrix do not reach it.
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				martix[i][j] = this.matrix[i][j];
			}
		}
	}
	/**
	 * 矩阵相乘
	 * @param a
	 * @param b
	 * @return
	 */
	public static float[][] mul(float[][] a, float[][] b) {
		// Results go into a fresh array, so a or b may be this.matrix itself without being
		// overwritten mid-product.
		float[][] m = new float[3][3];
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				m[i][j] = (a[i][0] * b[0][j]) + (a[i][1] * b[1][j])
						+ (a[i][2] * b[2][j]);
			}
		}
		return m;
	}
	/**
	 * 变换点
	 * @param b
	 * @param b2
	 * @return
	 */
	public float[] mul(float b, float b2) {
		// Treats (b, b2) as the row vector [b, b2, 1]; the returned third element is the
		// homogeneous w, which stays 1 while only rotations and scales are set.
		float[][] a = new float[1][3];
		float[][] bb = { { b, b2, 1 } };
		for (int i = 0; i < bb.length; i++) {
			for (int j = 0; j < 3; j++) {
				a[i][j] = (bb[i][0] * this.matrix[0][j])
						+ (bb[i][1] * this.matrix[1][j])
						+ (bb[i][2] * this.matrix[2][j]);
			}
		}
		return a[0];
	}
	/**
	 * 设置绕着屏幕左上角（0， 0）点旋转，角度为弧度
	 * @param radian
	 */
	public void setRotation(float radian) {
		// With π/2, the point (1, 0) maps through mul(float, float) to (0, -1); the previous
		// matrix is discarded.
		this.matrix[0][0] = (float) Math.cos(radian);
		this.matrix[0][1] = (float) -Math.sin(radian);
		this.matrix[0][2] = 0;
		this.matrix[1][0] = (float) Math.sin(radian);
		this.matrix[1][1] = (float) Math.cos(radian);
		this.matrix[1][2] = 0;
		this.matrix[2][0] = 0;
		this.matrix[2][1] = 0;
		this.matrix[2][2] = 1;
	}
	/**
	 * 设置屏幕缩放系数
	 * @param wScale
	 * @param hScale
	 */
	public void setScale(float wScale, float hScale) {
		// Clears the off-diagonal entries, so any earlier rotation is dropped rather than
		// combined.
		for(int i = 0;i<3;i++){
			for(int j= 0;j<3;j++){
				if(i!=j)
					this.matrix[i][j] = 0;
			}
		}
		this.matrix[0][0] = wScale;
		this.matrix[1][1] = hScale;
		this.matrix[2][2] = 1;
	}
	/**
	 * 在矩阵的头部加上旋转的矩阵
	 * @param degree
	 */
	public void preRotation(float degree) {
		double radian = Math.PI * degree / 180;
		float[][] rotation = new float[3][3];
		// Takes degrees, unlike setRotation, and uses the opposite sin signs: 90 degrees maps (1,
		// 0) to (0, 1).
		rotation[0][0] = (float) Math.cos(radian);
		rotation[0][1] = (float) Math.sin(radian);
		rotation[0][2] = 0;
		rotation[1][0] = -(float) Math.sin(radian);
		rotation[1][1] = (float) Math.cos(radian);
		rotation[1][2] = 0;
		rotation[2][0] = 0;
		rotation[2][1] = 0;
		rotation[2][2] = 1;
		this.matrix = mul(rotation, this.matrix);
		
	}
	/**
	 * 在矩阵的头部加上缩放的矩阵
	 * @param wScale
	 * @param hScale
	 */
	public void preScale(float wScale, float hScale) {
		float[][] scale = new float[3][3];
		scale[0][0] = wScale;
		scale[0][1] = 0;
		scale[0][2] = 0;
		scale[1][0] = 0;
		scale[1][1] = hScale;
		scale[1][2] = 0;
		scale[2][0] = 0;
		scale[2][1] = 0;
		scale[2][2] = 1;
		this.matrix = mul(scale, this.matrix);
	}
	/**
	 * 在矩阵的尾部加上旋转矩阵
	 * @param degree
	 */
	public void postRotation(float degree) {
		double radian = Math.PI * degree / 180;
		float[][] rotation = new float[3][3];
		rotation[0][0] = (float) Math.cos(radian);
		rotation[0][1] = (float) Math.sin(radian);
		rotation[0][2] = 0;
		rotation[1][0] = -(float) Math.sin(radian);
		rotation[1][1] = (float) Math.cos(radian);
		rotation[1][2] = 0;
		rotation[2][0] = 0;
		rotation[2][1] = 0;
		rotation[2][2] = 1;
		this.matrix = mul(this.matrix, rotation);
	}
	/**
	 * 在矩阵的尾部加上缩放矩阵
	 * @param wScale
	 * @param hScale
	 */
	public void postScale(float wScale, float hScale) {
		float[][] scale = { { wScale, 0, 0 }, { 0, hScale, 0 }, { 0, 0, 1 } };
		this.matrix = mul(this.matrix, scale);
	}
}
