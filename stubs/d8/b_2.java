// Stand-in for a billing library error type; used only as a parameter type.
package d8;

public class b_2 {
}
