package app.account;

public final class AccountResponse {
    public final int code;
    public final Object payload;
    public final boolean success;

    public AccountResponse(final int code, final Object payload, final boolean success) {
        super();
        this.code = code;
        this.payload = payload;
        this.success = success;
    }

    public AccountResponse(final String[] payload) {
        super();
        try {
            this.code = 0;
            if (payload == null || payload.length < 2) {
                throw new Exception("Неверные данные");
            }
            this.success = payload[0].equalsIgnoreCase("true");
            this.payload = new String[payload.length - 1];
            System.arraycopy(payload, 1, this.payload, 0, payload.length - 1);
        } catch (final Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final String toString() {
        switch (this.code) {
            case 1: {
                final String payload = (String)this.payload;
                return "{" + payload + "}" + this.success;
            }
            default: {
                return super.toString();
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
