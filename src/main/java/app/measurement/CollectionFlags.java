/*
 * Boolean collection flags read from a FlagFactory bound to the app context when the class loads.
 * Each getter reads its flag's current value.
 */
package app.measurement;

public final class CollectionFlags implements CollectionFlagSource {
    public static final Flag<Boolean> efficientEngagementFlag;
    public static final Flag<Boolean> redundantRemovalFlag;

    @Override
    public final boolean isEfficientEngagementEnabled() {
        // Unboxing throws NullPointerException if the flag yields null.
        return (Boolean) efficientEngagementFlag.get();
    }

    @Override
    public final boolean isRedundantRemovalEnabled() {
        return ((Boolean) redundantRemovalFlag.get()).booleanValue();
    }

    static {
        FlagFactory factory = new FlagFactory(AppContext.getContext());
        // Defaults: efficient engagement reporting is on and redundant engagement removal is off.
        efficientEngagementFlag = factory.getBooleanFlag("measurement.collection.efficient_engagement_reporting_enabled_2", true);
        redundantRemovalFlag = factory.getBooleanFlag("measurement.collection.redundant_engagement_removal_enabled", false);
        // created but not kept
        factory.getLongFlag("measurement.id.collection.redundant_engagement_removal_enabled", 0L);
    }
}
