/*
 * Snaps a LinearLayoutManager list so the item nearest its start lines up with the padded start
 * edge, and stops snapping once the last item is fully visible. findSnapView picks the first
 * visible item, or the next one when more than half of it has scrolled off.
 * calculateDistanceToFinalSnap turns that view into an x/y scroll offset, and
 * findTargetSnapPosition turns fling velocity into a jump of whole items using the average child
 * size. Orientation helpers are built lazily and cached on the instance.
 */
package com.sina.ggt.widget

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.RecyclerView.SmoothScroller.ScrollVectorProvider
import android.support.v7.widget.SnapHelper
import android.view.View

/**
 * 完整显示效果的SnapHelper
 *
 */
class CompleteShowSnapHelper : SnapHelper() {

    /**
     * Created on first use for the layout manager passed at that time and reused afterwards, even
     * if a later call passes another layout manager.
     */
    private var mVerticalHelper: OrientationHelper? = null

    private var mHorizontalHelper: OrientationHelper? = null

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray? {
        val out = IntArray(2)
        // Index 0 is x and index 1 is y; an axis the layout manager cannot scroll gets 0.
        out[0] = if (layoutManager.canScrollHorizontally()) {
            distanceToTarget(layoutManager, targetView, getHorizontalHelper(layoutManager))
        } else {
            0
        }

        out[1] = if (layoutManager.canScrollVertically()) {
            distanceToTarget(layoutManager, targetView, getVerticalHelper(layoutManager))
        } else {
            0
        }

        return out
    }

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {

        if (layoutManager !is ScrollVectorProvider) {
            return RecyclerView.NO_POSITION
        }

        val itemCount = layoutManager.itemCount
        if (itemCount == 0) {
            return RecyclerView.NO_POSITION
        }

        val currentView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION

        val currentPosition = layoutManager.getPosition(currentView)

        if (currentPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION
        }

        val vectorProvider = layoutManager as ScrollVectorProvider
        // A negative component in the vector to the last item means positions grow toward negative
        // coordinates, as in a reversed layout, so the jump sign is flipped.
        val vectorForEnd = vectorProvider.computeScrollVectorForPosition(itemCount - 1) ?: return RecyclerView.NO_POSITION

        var hDeltaJump = 0
        var vDeltaJump = 0
        if (layoutManager.canScrollHorizontally()) {
            hDeltaJump = estimateNextPositionDiffForFling(layoutManager, getHorizontalHelper(layoutManager), velocityX, 0)
            if (vectorForEnd.x < 0) {
                hDeltaJump = -hDeltaJump

            }
        }

        if (layoutManager.canScrollVertically()) {
            vDeltaJump = estimateNextPositionDiffForFling(layoutManager, getVerticalHelper(layoutManager), 0, velocityY)

            if (vectorForEnd.y < 0) {
                vDeltaJump = -vDeltaJump
            }
        }

        // When both axes scroll, the vertical jump wins. A zero jump returns NO_POSITION, so
        // SnapHelper does not take over the fling.
        val deltaJump = if (layoutManager.canScrollVertically()) vDeltaJump else hDeltaJump
        if (deltaJump == 0)
            return RecyclerView.NO_POSITION

        // Clamped to the adapter range: current 8, jump 5 and 10 items give 13, which is stored as
        // 9.
        var targetPos = currentPosition + deltaJump
        if (targetPos < 0)
            targetPos = 0

        if (targetPos >= itemCount)
            targetPos = itemCount - 1

        return targetPos
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        return when {
            // Vertical is checked first, so a manager that scrolls both ways is snapped
            // vertically.
            layoutManager.canScrollVertically() -> findConditionSnapView(layoutManager, getVerticalHelper(layoutManager))
            layoutManager.canScrollHorizontally() -> findConditionSnapView(layoutManager, getHorizontalHelper(layoutManager))
            else -> null
        }
    }

    private fun distanceToTarget(targetLayoutManager: RecyclerView.LayoutManager?, targetView: View?, helper: OrientationHelper): Int {
        // Offset from the view's decorated start to the start padding, or to 0 when clipToPadding
        // is off. A start of 120 with 20 padding scrolls 100.
        return helper.getDecoratedStart(targetView) - (if (!targetLayoutManager!!.clipToPadding) 0 else helper.startAfterPadding)
    }

    private fun estimateNextPositionDiffForFling(layoutManager: RecyclerView.LayoutManager, helper: OrientationHelper, velocityX: Int, velocityY: Int): Int {
        // SnapHelper's calculateScrollDistance predicts fling travel in pixels. The
        // larger-magnitude component is divided by the average child size and rounded, so 900 px
        // over 300 px children is a jump of 3. A non-positive child size gives no jump.
        val distances = calculateScrollDistance(velocityX, velocityY)
        val distancePerChild = computeDistancePerChild(layoutManager, helper)
        return if (distancePerChild <= 0) {
            0
        } else {
            val distance = if (Math.abs(distances[0]) > Math.abs(distances[1])) distances[0] else distances[1]
            Math.round(distance / distancePerChild)
        }
    }

    private fun findConditionSnapView(layoutManager: RecyclerView.LayoutManager?, helper: OrientationHelper): View? {
        // A null layout manager skips this check but is then rejected by the LinearLayoutManager
        // test.
        if (layoutManager?.childCount == 0) {
            return null
        }
        if (layoutManager !is LinearLayoutManager) {
            return null
        }

        // 没有完整可见的项，或最后一项已完整显示时不吸附
        if (layoutManager.findLastCompletelyVisibleItemPosition() == -1 || layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1) {
            return null
        }

        if (layoutManager.findFirstVisibleItemPosition() == -1) {
            return null
        }

        val closetChild = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition())

        if (closetChild == null) {
            return null
        } else {
            return getResultView(layoutManager.findFirstVisibleItemPosition(), closetChild, layoutManager, helper)
        }
    }

    private fun getResultView(position: Int, closetChild: View, layoutManager: LinearLayoutManager, helper: OrientationHelper): View? {

        var closetChild1: View? = closetChild
        // Edges here are measured from 0, not from the padded start. A first visible item whose
        // end is at or before 0, or that shows less than half its size (end 80 of 200), gives way
        // to the next position, which may be null if that view is not laid out.
        if (helper.getDecoratedEnd(closetChild1) <= 0) {
            closetChild1 = layoutManager.findViewByPosition(position + 1)
        } else if (helper.getDecoratedEnd(closetChild1) < helper.getDecoratedMeasurement(closetChild1) / 2) {
            closetChild1 = layoutManager.findViewByPosition(position + 1)
        }


        return closetChild1
    }

    private fun computeDistancePerChild(layoutManager: RecyclerView.LayoutManager, helper: OrientationHelper): Float {
        // Averages item size from the attached children with the lowest and highest adapter
        // positions: positions 3 to 6, with starts from -50 and ends up to 750, give 800 / 4 =
        // 200. Children without a position are skipped, and no children, no positions or a zero
        // span give INVALID_DISTANCE.
        var minPosView: View? = null
        var maxPosView: View? = null
        var minPost = Integer.MAX_VALUE
        var maxPost = Integer.MIN_VALUE
        val childCount = layoutManager.childCount
        if (childCount == 0) {
            return INVALID_DISTANCE
        }

        for (index in 0 until childCount) {
            val child = layoutManager.getChildAt(index)
            val position = layoutManager.getPosition(child)
            if (position == RecyclerView.NO_POSITION) {
                continue
            }

            if (position < minPost) {
                minPost = position
                minPosView = child
            }

            if (position > maxPost) {
                maxPost = position
                maxPosView = child
            }
        }

        if (minPosView == null || maxPosView == null) {
            return INVALID_DISTANCE
        }

        val start = Math.min(helper.getDecoratedStart(minPosView), helper.getDecoratedStart(maxPosView))
        val end = Math.max(helper.getDecoratedEnd(minPosView), helper.getDecoratedEnd(maxPosView))
        val distance = end - start
        return if (distance == 0) {
            INVALID_DISTANCE
        } else {
            distance * 1.0f / (maxPost - minPost + 1)
        }
    }

    private fun getVerticalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        if (mVerticalHelper == null) {

            mVerticalHelper = OrientationHelper.createVerticalHelper(layoutManager)
        }

        return mVerticalHelper!!
    }

    private fun getHorizontalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        if (mHorizontalHelper == null) {

            mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager)
        }

        return mHorizontalHelper!!
    }
}
