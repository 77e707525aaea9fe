/*
 * A widget that owns child widgets. It clears them on reset and registers each child with the
 * solver after registering itself.
 */
package constraint;

import java.util.ArrayList;
import solver.Metrics;

public class ContainerWidget extends ConstraintWidget {

    public ArrayList<ConstraintWidget> children = new ArrayList<>();


    /**
     * Walks nested containers depth-first, and a null children list ends the walk.
     */
    public void updateAll(){
        if(children == null){
            return;
        }

        final int childrenSize = children.size();
        for(int i=0;i<childrenSize;i++){
            ConstraintWidget child = children.get(i);
            if(child instanceof ContainerWidget){
                ((ContainerWidget) child).updateAll();
            }
        }
    }

    @Override
    public void reset(){
        // Children are dropped before the inherited state is reset.
        children.clear();
        super.reset();
    }

    @Override
    public final void addChildrenToSolver(Metrics measure) {
        super.addChildrenToSolver(measure);
        // The size is read once, so children added during the loop are not visited.
        final int childrenSize = children.size();
        for(int i=0;i<childrenSize;i++){
            ConstraintWidget child = children.get(i);
            child.addChildrenToSolver(measure);
        }
    }
}
