/*
 * Measures other widgets through a measurer borrowed from the parent container, then copies the
 * measured size and baseline onto each widget.
 */
package constraint;

import measure.BasicMeasure;

public class HelperWidget extends ConstraintHelper {

    public int left = 0, top = 0, right = 0, bottom = 0;
    public int width = 0, height = 0;
    public boolean needsMeasure = false;
    public int measuredWidth = 0, measuredHeight = 0;
    public BasicMeasure.Measure measureResult = new BasicMeasure.Measure();
    public BasicMeasure.Measurer measurer = null;

    public void updateBounds(int left,int top, int right,int bottom){
    }

    public final void measureWidget(ConstraintWidget widget,
            DimensionBehaviour horizontalBehavior, int horizontalDimension,
            DimensionBehaviour verticalBehavior, int verticalDimension) {

        // The measurer is taken from the parent container on the first call and kept for later
        // calls.
        if (measurer == null && getParent() != null) {
            measurer = ((ConstraintWidgetContainer) (getParent())).measurer;
        }

        // measureResult is reused on every call, so its fields hold the inputs and outputs of the
        // latest measurement only.
        BasicMeasure.Measure measure = measureResult;
        measure.horizontalBehavior = horizontalBehavior;
        measure.verticalBehavior = verticalBehavior;
        measure.horizontalDimension = horizontalDimension;
        measure.verticalDimension = verticalDimension;

        measurer.measure(widget, measure);
        widget.setWidth(measureResult.measuredWidth);
        widget.setHeight(measureResult.measuredHeight);
        widget.hasBaseline = measureResult.hasBaseline;
        widget.baselineDistance = measureResult.baseline;
        // hasBaseline is recomputed from the distance, so a measured baseline of 0 counts as none.
        widget.hasBaseline = widget.baselineDistance > 0;

    }

    @Override
    public final void updateWidgets(){
        for(int a=0;a<widgetCount;a++){
            ConstraintWidget widget = widgets[a];
        }
    }
}
