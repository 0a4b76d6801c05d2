package com.lib.battery;

/**
 * Holds the radius ratio and base angle of one icon's orbit. FlyingIcon multiplies dx by the
 * remaining life to get the radius and adds its own angular offset to angle.
 */
public class OrbitPath {
    private int quadrant; // 象限
    private double dx; // 圆心距左边距离或圆心距上方距离所占半径比
    private double angle;

    public OrbitPath(int position, double dx, double dy, int maxRadius) {
        this.quadrant = 0;
        this.dx = 0;
        this.angle = 0;
        // Position 5 gives quadrant 1, with ratio dy/maxRadius and base angle 3π/2. Quadrants 0, 2
        // and 3 use dx, with base angles π, 0 and π/2.
        this.quadrant = Math.abs(position) % 4;
        switch (this.quadrant) {
            case 0:
                this.dx = dx / ((double) maxRadius);
                this.angle = 3.141592653589793d;
                return;
            case 1:
                this.dx = dy / ((double) maxRadius);
                this.angle = 4.71238898038469d;
                return;
            case 2:
                this.dx = dx / ((double) maxRadius);
                this.angle = 0.0d;
                return;
            case 3:
                this.dx = dx / ((double) maxRadius);
                this.angle = 1.5707963267948966d;
                return;
            default:
                return;
        }
    }

    public double getDx() {
        return this.dx;
    }

    public double getAngle() {
        return this.angle;
    }

}
