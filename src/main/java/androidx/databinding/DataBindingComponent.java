package androidx.databinding;

/**
 * The component data binding hands to the generated bindings. The module's bindings use no
 * instance binding adapters, so it declares no getters.
 */
public interface DataBindingComponent {
}
