package androidx.databinding;

/** Generated per app by the data-binding compiler; the AARs leave it out. No binding adapters need a component here. */
public interface DataBindingComponent {
}
