/*
 * Draws a square progress ring made of a filled circle, a stroked ring over it, and an arc that
 * grows clockwise from the top as time passes. start drives a linear ValueAnimator from 0 to
 * maxTime over the given milliseconds. Each update stores the value in currentTime, redraws, and
 * notifies the finish listener when the value reaches maxTime. onDraw turns currentTime / maxTime
 * into the arc's sweep, and the colors and stroke width come from styled attributes read in init.
 */
package com.mm.android.iotdeviceadd.business_component.net_router.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.mm.android.iotdeviceadd.R

class TimerCircle @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var circlePaint: Paint? = null
    private var ringPaint: Paint? = null
    private var circleColor: Int
    private var ringColor = 0
    private var pathColor = 0
    private var ringWidth = 0
    private var textSize = 0
    /**
     * The non-zero default keeps the sweep division finite before start is first called, and with
     * currentTime 0 the arc is empty.
     */
    private var maxTime = 10000
    private var currentTime = 0
    private var duration = 0f
    private var sweepAngle = 0f
    private var arcColor = 0
    private var finishListener: FinishListener? = null
    /**
     * Reuses one animator: a later call cancels the running animation and resets its range, so
     * each call restarts from 0. For example, start(3000, 100) animates 0 to 100 over 3 s, so at
     * 1.5 s the value is about 50 and the sweep is 180°.
     */
    fun start(duration: Int, maxTime: Int) {
        this.maxTime = maxTime
        this.duration = duration.toFloat()
        if (animator == null) {
            animator = ValueAnimator.ofInt(0, maxTime)
            animator?.addUpdateListener { animation ->
                currentTime = animation.animatedValue as Int
                // Reads the current property rather than the captured parameter, so after a
                // restart it compares against the newest maxTime.
                if (currentTime == this@TimerCircle.maxTime) {
                    finishListener?.onFinish()
                }
                invalidate()
            }
            animator?.interpolator = LinearInterpolator()

        } else {
            animator?.cancel()
            animator?.setIntValues(0, maxTime)
        }
        animator?.duration = duration.toLong()
        animator?.start()
    }

    private fun initPaints() {
        ringPaint = Paint()
        ringPaint?.color = ringColor
        ringPaint?.isAntiAlias = true
        circlePaint = Paint()
        circlePaint?.isAntiAlias = true
        circlePaint?.color = circleColor
    }

    override fun onDraw(canvas: Canvas) {
        // Uses the width only, since onMeasure forces the view square. For example, width 100 and
        // ringWidth 6 give radius 44 and center 50, which leaves room for the stroke on each side.
        val radius = (width - ringWidth * 2) / 2
        // 画圆环
        drawRing(canvas, radius, width - radius - ringWidth)
    }

    /**
     * 绘制圆环
     *
     * @param canvas 画布
     * @param radius 半径
     * @param center 中心点
     */
    private fun drawRing(canvas: Canvas, radius: Int, center: Int) {
        //外圆实心
        canvas.drawCircle(
            center.toFloat(),
            center.toFloat(),
            radius.toFloat(),
            circlePaint!!
        )
        //外圆圆环
        ringPaint?.style = Paint.Style.STROKE
        // One paint serves both ring and arc, so the color is reset to ringColor on every draw
        // after the arc step has switched it to arcColor.
        ringPaint?.strokeWidth = ringWidth.toFloat()
        ringPaint?.color = ringColor
        canvas.drawCircle(
            center.toFloat(),
            center.toFloat(),
            radius.toFloat(),
            ringPaint!!
        )
        //画圆弧，既倒扣的经过的路径
        val rectF = RectF(
            (center - radius).toFloat(), (center - radius).toFloat(),
            (center + radius).toFloat(), (center + radius).toFloat()
        )
        // For example, currentTime 2500 and maxTime 10000 give 90°. A zero maxTime would give a
        // non-finite sweep.
        sweepAngle = currentTime * 360f / maxTime * 1.0f
        ringPaint!!.strokeCap = Paint.Cap.ROUND
        ringPaint!!.color = arcColor
        // -90° starts the arc at the top, and a positive sweep runs clockwise.
        canvas.drawArc(rectF, -90f, sweepAngle, false, ringPaint!!)
    }

    interface FinishListener {
        fun onFinish()
    }

    /**
     * Runs after the property initializers declared above it, and it must set circleColor, which
     * has no initializer. The paints are built at the end of init because onDraw dereferences them
     * with !!. The path attribute supplies both pathColor and arcColor, and ringColor defaults to
     * 0 when the attribute is unset.
     */
    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.iotadd_TimerCircle)
        circleColor = typedArray.getColor(
            R.styleable.iotadd_TimerCircle_iotadd_circleColor,
            -0xffff01
        )
        ringColor = typedArray.getInteger(R.styleable.iotadd_TimerCircle_iotadd_ringColor, 0)
        ringWidth = typedArray.getDimension(R.styleable.iotadd_TimerCircle_iotadd_width, 6f).toInt()
        pathColor = typedArray.getColor(R.styleable.iotadd_TimerCircle_iotadd_path, -0x10000)
        textSize =
            typedArray.getDimension(R.styleable.iotadd_TimerCircle_iotadd_textSize, 12f).toInt()
        arcColor = typedArray.getColor(R.styleable.iotadd_TimerCircle_iotadd_path, -0x10000)
        typedArray.recycle()
        initPaints()
    }

    /**
     * Ignores the spec mode and takes the smaller of the spec sizes, each capped at the screen
     * size, then makes the view square. For example, a 400×300 spec on a 1080×1920 screen measures
     * 300×300.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val screenWidth = resources.displayMetrics.widthPixels
        val screenHeight = resources.displayMetrics.heightPixels
        var measureWidth = MeasureSpec.getSize(widthMeasureSpec)
        var measureHeight = MeasureSpec.getSize(heightMeasureSpec)
        measureWidth = Math.min(measureWidth, screenWidth)
        measureHeight = Math.min(measureHeight, screenHeight)
        measureWidth = Math.min(measureWidth, measureHeight)
        measureHeight = measureWidth
        setMeasuredDimension(measureWidth, measureHeight)
    }

    /**
     * Passing null stops finish notifications.
     */
    fun setFinishListenter(finishListenter: FinishListener?) {
        finishListener = finishListenter
    }

    private var animator: ValueAnimator? = null
}
