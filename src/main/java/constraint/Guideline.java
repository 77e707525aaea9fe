/*
 * A zero-thickness line placed at a fixed distance from the parent's start, at a fixed distance
 * from its end, or by percent. Orientation decides whether it is vertical, on the left anchor, or
 * horizontal, on the top anchor. Every anchor slot points at the one active anchor, and
 * setOrientation swaps it. addToSolver turns begin, end or percent into solver rows, and
 * updateFromSolver reads the solved value back into x or y.
 */
package constraint;

import java.util.HashMap;
import solver.ArrayRow;
import solver.LinearSystem;
import solver.SolverVariable;

public final class Guideline extends ConstraintWidget {

    //1：垂直（使用左锚点），0：水平（使用上锚点）
    public int orientation;
    /**
     * -1 marks a value as unset; addToSolver uses begin first, then end, then percent.
     */
    public int begin = -1, end = -1;
    public float percent = -1f;
    public ConstraintAnchor anchor = top;


    /**
     * Every slot in anchorArray points at the single top anchor, so a lookup through any slot
     * resolves to it.
     */
    public Guideline(){
        orientation = 0;
        mAnchors.clear();
        mAnchors.add(anchor);
        final int mAnchorsSize = anchorArray.length;
        for(int a = 0; a < mAnchorsSize; a++){
            anchorArray[a] = anchor;
        }
    }


    @Override
    public void updateFromSolver(LinearSystem system) {
        if(getParent() == null){
            return;
        }
        // The solved anchor value becomes x for a vertical line and y for a horizontal one. The
        // line spans the parent's full size on the other axis and has zero thickness.
        int value = system.getObjectVariableValue(anchor);
        if (orientation == 1) {
            this.x = value;
            this.y = 0;
            setHeight(getParent().getHeight());
            setWidth(0);
        } else {
            this.x = 0;
            this.y = value;
            setWidth(getParent().getWidth());
            setHeight(0);
        }
    }

    /**
     * Set the orientation of the guideline constraints
     *
     * @param orientation Horizontal or Vertical
     */
    public void setOrientation(int orientation) {
        // Returning early keeps the current anchor and anchor lists when the orientation is
        // unchanged.
        if (this.orientation == orientation) {
            return;
        }
        this.orientation = orientation;
        mAnchors.clear();
        if (this.orientation == 1) {
            anchor = left;
        } else {
            anchor = top;
        }
        mAnchors.add(anchor);
        final int mAnchorsSize = anchorArray.length;
        for (int a = 0; a < mAnchorsSize; a++) {
            anchorArray[a] = anchor;
        }
    }

    //添加进LinearSystem中
    @Override
    public void addToSolver(LinearSystem system) {
        ConstraintWidgetContainer parent = (ConstraintWidgetContainer) getParent();
        if(parent == null){
            return;
        }

        // For a vertical guideline these are the parent's left and right. For a horizontal one
        // they are replaced below by top and bottom, and the variable names stay the same.
        ConstraintAnchor left = parent.getAnchor(ConstraintAnchor.AnchorType.LEFT);
        ConstraintAnchor right = parent.getAnchor(ConstraintAnchor.AnchorType.RIGHT);
        ConstraintWidget parentWidget = getParent();
        // Extra bounding rows are added only when the parent wraps content along the guideline's
        // axis, checked at index 0 for vertical and index 1 for horizontal.
        boolean needsCache = ((parentWidget != null) &&
                (parentWidget.dimensionBehaviors[0] ==
                DimensionBehaviour.WRAP_CONTENT));
        if (orientation == 0) {
            left = parent.getAnchor(ConstraintAnchor.AnchorType.TOP);
            right = parent.getAnchor(ConstraintAnchor.AnchorType.BOTTOM);
            parentWidget = getParent();
            needsCache = ((parentWidget != null)
                    && (parentWidget.dimensionBehaviors[1] ==
                    DimensionBehaviour.WRAP_CONTENT));
        }
        if(begin != -1){
            SolverVariable guide = system.createObjectVariable(anchor);
            SolverVariable parentAnchor = system.createObjectVariable(left);
            // Ties guide to parent start plus begin, so begin 20 on a parent starting at 0 places
            // the guide at 20. With needsCache, the parent end is also kept at or beyond the
            // guide.
            system.addEquality(guide, parentAnchor, begin, 8);
            if (needsCache) {
                SolverVariable parentRight = system.createObjectVariable(right);
                system.addGreaterThan(parentRight, guide, 0, 5);
            }
        }else if(end != -1){
            SolverVariable guide = system.createObjectVariable(anchor);
            SolverVariable parentRight = system.createObjectVariable(right);
            // Ties guide to parent end minus end, so end 30 on a parent ending at 400 places it at
            // 370. With needsCache, the guide is also kept between the parent's start and end.
            system.addEquality(guide, parentRight, -end, 8);
            if (needsCache) {
                SolverVariable parentAnchor = system.createObjectVariable(left);
                system.addGreaterThan(guide, parentAnchor, 0, 5);
                system.addGreaterThan(parentRight, guide, 0, 5);
            }
        }else if(percent != -1){
            SolverVariable guide = system.createObjectVariable(anchor);
            SolverVariable parentRight = system.createObjectVariable(right);
            float p = percent;
            // The row puts coefficient -1 on the guide and percent on the parent end, so percent
            // 0.5 gives -1 and 0.5.
            ArrayRow row = system.createRow();
            row.variables.put(guide, -1);
            row.variables.put(parentRight, p);
            system.addConstraint(row);
        }
    }

    @Override
    public boolean allowedInBarrier(){
        return true;
    }

    @Override
    public void copyFrom(ConstraintWidget src, HashMap<ConstraintWidget, ConstraintWidget> map) {
        super.copyFrom(src, map);
        // The cast needs src to be a Guideline. Values are copied before setOrientation, which
        // rebuilds anchors only when src's orientation differs.
        Guideline srcGuideline = (Guideline) src;
        percent = srcGuideline.percent;
        begin = srcGuideline.begin;
        end = srcGuideline.end;
        setOrientation(srcGuideline.orientation);
    }

    @Override
    public ConstraintAnchor getAnchor(ConstraintAnchor.AnchorType anchorType) {
        // Matches by enum ordinal. Ordinals 0 and 5 to 8 return null. 1 and 3 return the anchor
        // only when vertical, and 2 and 4 only when horizontal. Any other case throws an
        // AssertionError naming the type.
        switch(anchorType.ordinal()){
            case 0:
            case 5:
            case 6:
            case 7:
            case 8:{
                return null;
            }
            case 1:
            case 3:{
                if(orientation == 1){
                    return this.anchor;
                }
                break;
            }
            case 2:
            case 4:{
                if(orientation == 0){
                    return this.anchor;
                }
                break;
            }
            default:
                break;
        }
        throw new AssertionError(anchorType.name());
    }
}
