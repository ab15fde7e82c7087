// Stand-in for the androidx data-binding runtime's DataBindingComponent: this app declares no
// binding adapters of its own, so the component carries nothing.
package androidx.databinding;

public interface DataBindingComponent {
}
