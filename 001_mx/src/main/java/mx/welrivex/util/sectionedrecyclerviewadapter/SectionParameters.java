/*
 * Holds the layout resource ids a Section inflates. A fluent Builder stores one id per setter and
 * returns itself, and build copies the four values into an immutable instance.
 */
package mx.welrivex.util.sectionedrecyclerviewadapter;

/**
 * Layouts of a section: optional header, items, and the rows shown while loading or after a failure.
 * An unset id is null.
 */
public final class SectionParameters {

    /**
     * Null means the section has no header row; Section.hasHeader checks exactly this.
     */
    public final Integer headerResourceId;
    /**
     * Stays 0 when itemResourceId is never called, because it is a primitive.
     */
    public final int itemResourceId;
    public final Integer loadingResourceId;
    public final Integer failedResourceId;

    private SectionParameters(Builder builder) {
        this.headerResourceId = builder.headerResourceId;
        this.itemResourceId = builder.itemResourceId;
        this.loadingResourceId = builder.loadingResourceId;
        this.failedResourceId = builder.failedResourceId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private Integer headerResourceId;
        private int itemResourceId;
        private Integer loadingResourceId;
        private Integer failedResourceId;

        private Builder() {
        }

        /**
         * The int argument is boxed, so any id passed, even 0, makes the field non-null and turns
         * the header on.
         */
        public Builder headerResourceId(int headerResourceId) {
            this.headerResourceId = headerResourceId;
            return this;
        }

        public Builder itemResourceId(int itemResourceId) {
            this.itemResourceId = itemResourceId;
            return this;
        }

        public Builder loadingResourceId(int loadingResourceId) {
            this.loadingResourceId = loadingResourceId;
            return this;
        }

        public Builder failedResourceId(int failedResourceId) {
            this.failedResourceId = failedResourceId;
            return this;
        }

        public SectionParameters build() {
            return new SectionParameters(this);
        }
    }
}
