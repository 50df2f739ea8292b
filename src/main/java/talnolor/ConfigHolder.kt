package talnolor

class ConfigHolder(builder: Builder) {
    val entries: Map<ViewModelClass<*>, Any>

    init {
        // The builder's insertion-ordered entries are copied, so later builder changes are kept
        // out of this holder.
        this.entries =  MapUtils.copyOf(builder.entries);
    }

    class Builder {
        val entries = LinkedHashMap<ViewModelClass<*>, Any>()
    }
}
