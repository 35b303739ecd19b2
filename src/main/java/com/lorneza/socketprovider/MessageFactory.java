package com.lorneza.socketprovider;

import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors;
import com.google.protobuf.Message;
import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.app.stock.protobuf.MsgIDProto;
import com.lorneza.data.Stock;
import com.nortevio.io.scheduler.IoEvent;

/**
 * One packet of the quote socket: the BaseMsg frame, the request it was built from (if any) and
 * the stock it is about. state: 0 waiting to be sent, 1 sent, 2 canceled (RequestHandle.cancel).
 */
public class MessageFactory implements IoEvent {

    private final BaseProto.BaseMsg baseMsg;
    private final Message request;
    private final Stock stock;
    private volatile int state;

    private MessageFactory(BaseProto.BaseMsg baseMsg, Message request, Stock stock) {
        this.baseMsg = baseMsg;
        this.request = request;
        this.stock = stock;
    }

    /**
     * Wraps a received or ready-made frame.
     */
    public static MessageFactory create(BaseProto.BaseMsg baseMsg, Stock stock) {
        return new MessageFactory(baseMsg, null, stock);
    }

    /**
     * A new request frame with the next request id; the request message goes into the body.
     */
    public static MessageFactory create(MsgIDProto.EnumMsgID msgID, Message request, Stock stock) {
        BaseProto.BaseMsg baseMsg = create(SocketManager.getInstance().nextRequestId(), msgID, request.toByteString());
        return new MessageFactory(baseMsg, request, stock);
    }

    public static BaseProto.BaseMsg create(long reqID, MsgIDProto.EnumMsgID msgID, ByteString data) {
        return BaseProto.BaseMsg.newBuilder()
                .setHead(BaseProto.BaseHead.newBuilder().setMsgID(msgID).setReqID(reqID))
                .setBody(BaseProto.BaseBody.newBuilder().setMsgData(data))
                .build();
    }

    /**
     * The reply to a server heartbeat.
     */
    public static MessageFactory heartbeat() {
        return create(create(SocketManager.getInstance().nextRequestId(), MsgIDProto.EnumMsgID.Msg_Heartbeat, ByteString.EMPTY), null);
    }

    public BaseProto.BaseMsg getBaseMsg() {
        return baseMsg;
    }

    public Message getRequest() {
        return request;
    }

    public Stock getStock() {
        return stock;
    }

    public int getReqId() {
        return (int) baseMsg.getHead().getReqID();
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * True for a request that subscribes (its Sub field is SubOn): it stays in the pool after its
     * first reply.
     */
    public boolean isSubscription() {
        if (request == null) {
            return false;
        }
        Descriptors.FieldDescriptor sub = request.getDescriptorForType().findFieldByName("Sub");
        if (sub == null || sub.getType() != Descriptors.FieldDescriptor.Type.ENUM) {
            return false;
        }
        return "SubOn".equals(((Descriptors.EnumValueDescriptor) request.getField(sub)).getName());
    }

    @Override
    public String getId() {
        return String.valueOf(getReqId());
    }

    /**
     * Every quote packet is a plain data packet (type 0) for the scheduler.
     */
    @Override
    public int getType() {
        return 0;
    }
}
