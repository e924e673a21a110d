/*
 * Represents one point of a gesture pattern: its bounding box, a center computed once from that
 * box, a position index and the ImageView that draws it. Highlighting and error display work only
 * by swapping the ImageView's background drawable, and the highlight flag is kept so callers can
 * query it. Equality and hashing use the four bounds and the image and ignore the index and
 * highlight state, so a node's identity in sets and maps does not change as it is highlighted.
 */
package unnamed;

import android.widget.ImageView;

import com.syteno.stencil.R;

/**
 * 表示手势的每一个点
 */

public class GestureNode {
    private int leftX;// 左上角x坐标
    private int rightX;// 右下角x坐标
    private int topY;// 右上角y坐标
    private int bottomY;// 右下角y坐标

    private int centerX; // 中心点x坐标
    private int centerY;// 中心点y坐标
    private ImageView image; // 图标组件
    private boolean highLighted;// 高亮与非高亮
    private int index;

    public GestureNode(int leftX, int rightX, int topY, int bottomY, ImageView image, int index) {
        super();
        this.leftX = leftX;
        this.rightX = rightX;
        this.topY = topY;
        this.bottomY = bottomY;
        this.image = image;
        // Integer midpoint, truncated: leftX 10 and rightX 25 give centerX 17. The bounds have no
        // setters, so the center computed here stays consistent with them.
        this.centerX = (leftX + rightX) / 2;
        this.centerY = (topY + bottomY) / 2;
        this.index = index;
    }

    public int getLeftX() {
        return leftX;
    }

    public int getRightX() {
        return rightX;
    }

    public int getTopY() {
        return topY;
    }

    public int getBottomY() {
        return bottomY;
    }

    public int getCenterX() {
        return this.centerX;
    }

    public int getCenterY() {
        return this.centerY;
    }

    public boolean isHighLighted() {
        return highLighted;
    }

    /**
     * 设置该点选中，非选中
     * 
     * @param highLighted
     *            true:选中 false:未选中
     */
    public void setHighLighted(boolean highLighted) {
        // The flag is saved before the drawable swap, and showError leaves it alone, so
        // isHighLighted keeps reporting the last value set here.
        this.highLighted = highLighted;
        // 选中后更换图片
        if (highLighted) {
            image.setBackgroundResource(R.drawable.gesture_node_selected_gray);
        } else {
            image.setBackgroundResource(R.drawable.gesture_node_normal);
        }
    }

    /**
     * 设置显示错误
     */
    public void showError() {
        // Replaces the selected or normal background until setHighLighted is next called.
        image.setBackgroundResource(R.drawable.gesture_node_error);
    }

    public int getIndex() {
        return index;
    }

    /**
     * Mixes exactly the fields that equals compares, so equal nodes hash alike.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + bottomY;
        result = prime * result + ((image == null) ? 0 : image.hashCode());
        result = prime * result + leftX;
        result = prime * result + rightX;
        result = prime * result + topY;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        GestureNode other = (GestureNode) obj;
        if (bottomY != other.bottomY) {
            return false;
        }
        if (image == null) {
            if (other.image != null) {
                return false;
            }
        } else if (!image.equals(other.image)) {
            return false;
        }
        if (leftX != other.leftX) {
            return false;
        }
        if (rightX != other.rightX) {
            return false;
        }
        if (topY != other.topY) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "Point [leftX=" + leftX + ", rightX=" + rightX + ", topY=" + topY + ", bottomY=" + bottomY + "]";
    }


}
