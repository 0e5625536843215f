package mx.welrivex.util.sectionedrecyclerviewadapter;

/**
 * A section that is always LOADED: it has no loading or failed row.
 */
public abstract class StatelessSection extends Section {

    public StatelessSection(SectionParameters parameters) {
        super(parameters);
    }
}
