// Stand-in for a billing library error type; used only as a parameter type.
package e8;

public class f_2 {
}
