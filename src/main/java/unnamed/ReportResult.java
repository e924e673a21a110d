package unnamed;

/**
 * The answer to a data report sent through the report interface (com.alipay.b.a.a.c.b.a).
 */
public class ReportResult {
}
