// Stand-in for the billing library listener interface.
package c8;

import java.util.List;

public interface n0_2 {

    void a(List skuDetailsList);

    void b(e8.f_2 e);

    void c(e8.f_2 e);

    void d(m0_2 client, e8.a_2 purchasesResult);

    void e(List purchases);

    void f(d8.b_2 e, List purchases);
}
