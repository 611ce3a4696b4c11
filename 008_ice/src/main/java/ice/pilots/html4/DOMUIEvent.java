package ice.pilots.html4;

import ice.storm.DynEnv;

import org.w3c.dom.Node;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.events.MouseEvent;
import org.w3c.dom.events.UIEvent;
import org.w3c.dom.views.AbstractView;

public class DOMUIEvent extends DOMEvent implements UIEvent, MouseEvent {
	public static final short BUTTON_NONE = 0x0;
	public static final short BUTTON_LEFT = 0x1;
	public static final short BUTTON_RIGHT = 0x2;
	public static final short BUTTON_LEFT_RIGHT = 0x3;
	public static final short BUTTON_MIDDLE = 0x4;
	public static final short BUTTON_LEFT_MIDDLE = 0x5;
	public static final short BUTTON_RIGHT_MIDDLE = 0x6;
	public static final short BUTTON_ALL = 0x7;

	long keyCode;
	long charCode;
	boolean altKey = false;
	boolean shiftKey = false;
	boolean ctrlKey = false;
	boolean metaKey = false;
	int detail;

	int scrollX = 0; //document coords from topleft corner
	int scrollY = 0;

	int clientX; //Client coordinates of the event
	int clientY;
	int screenX; //Screen coordinates of the event
	int screenY;

	short mouseButtons = 0;

	ObjectPainter objectPainter = null; //embedded/applet/object

	AbstractView abstractView = null;

	DOMUIEvent(DDocument document, int id) {
		super(document, id);
	}

	private boolean isMsieEventEmulation() {
		return ((DocPaneXml)doc.getPilot().getDocPane()).is_msie_event_emulation();
	}

	protected void copyUIDataFrom(DOMEvent ev) {
		super.copyUIDataFrom(ev);
		if(ev instanceof DOMUIEvent) {
			DOMUIEvent uiev = (DOMUIEvent)ev;
			keyCode = uiev.keyCode;
			charCode = uiev.charCode;
			altKey = uiev.altKey;
			shiftKey = uiev.shiftKey;
			ctrlKey = uiev.ctrlKey;
			metaKey = uiev.metaKey;
			detail = uiev.detail;
			scrollX = uiev.scrollX;
			scrollY = uiev.scrollY;
			clientX = uiev.clientX;
			clientY = uiev.clientY;
			screenX = uiev.screenX;
			screenY = uiev.screenY;
			mouseButtons = uiev.mouseButtons;
			objectPainter = uiev.objectPainter;
			abstractView = uiev.abstractView;
		}
	}

	public AbstractView getView() {
		return abstractView;
	}

	public int getDetail() {
		return detail;
	}

	public int getScreenX() {
		return screenX;
	}

	public int getScreenY() {
		return screenY;
	}

	public int getClientX() {
		return clientX;
	}

	public int getClientY() {
		return clientY;
	}

	public boolean getCtrlKey() {
		return ctrlKey;
	}

	public boolean getShiftKey() {
		return shiftKey;
	}

	public boolean getAltKey() {
		return altKey;
	}

	public boolean getMetaKey() {
		return metaKey;
	}

	public short getButton() {
		switch(mouseButtons) {
			case BUTTON_LEFT:
			case BUTTON_LEFT_RIGHT:
			case BUTTON_LEFT_MIDDLE:
			case BUTTON_ALL:
				return 0;
			case BUTTON_RIGHT:
				return 2;
			case BUTTON_MIDDLE:
			case BUTTON_RIGHT_MIDDLE:
				return 1;
			default:
				return 0;
		}
	}

	public short getMouseButtons() {
		return this.mouseButtons;
	}

	public Node getRelatedNode() {
		return relatedNode;
	}

	public EventTarget getRelatedTarget() {
		return relatedNode;
	}

    public long getKeyCode() {
        return keyCode;
    }

	public long getCharCode() {
		return charCode;
	}

	public void initUIEvent(String typeArg,
						 boolean canBubbleArg,
						 boolean cancelableArg,
						 AbstractView viewArg,
						 int detailArg) {
		initEvent(typeArg,canBubbleArg,cancelableArg);
		abstractView = viewArg;
		detail = detailArg;
	}

	public void initMouseEvent(String typeArg,
							   boolean canBubbleArg,
							   boolean cancelableArg,
							   AbstractView viewArg,
							   int detailArg,
							   int screenXArg, int screenYArg,
							   int clientXArg, int clientYArg,
							   boolean ctrlKeyArg, boolean altKeyArg, boolean shiftKeyArg, boolean metaKeyArg,
							   short buttonArg, EventTarget relatedTargetArg) {
		initUIEvent(typeArg,canBubbleArg,cancelableArg,viewArg,detailArg);
		screenX = screenXArg;
		screenY = screenYArg;
		clientX = clientXArg;
		clientY = clientYArg;
		ctrlKey = ctrlKeyArg;
		altKey = altKeyArg;
		shiftKey = shiftKeyArg;
		metaKey = metaKeyArg;
		setButton(buttonArg);
		relatedNode = (DNode)relatedTargetArg;
	}

	//pixel coords from client top-left corner
	//scroll info for determine document coords
	//positions inside control (line, image)
	public void setClientCoords(int posX, int posY, int scrollX, int scrollY) {
		this.posX = posX;
		this.posY = posY;
		clientX = posX;
		clientY = posY;
		this.scrollX = scrollX;
		this.scrollY = scrollY;
	}

	public void setScreenCoords(int screenX, int screenY) {
		this.screenX = screenX;
		this.screenY = screenY;
	}

    public void setKeyCode(long keyCode) {
        this.keyCode = keyCode;
    }

    public void setCharCode(long charCode) {
        this.charCode = charCode;
    }

	public void setAltKey(boolean altKey) {
		this.altKey = altKey;
	}

	public void setCtrlKey(boolean ctrlKey) {
		this.ctrlKey = ctrlKey;
	}

	public void setShiftKey(boolean shiftKey) {
		this.shiftKey = shiftKey;
	}

	public void setButton(short button) {
		switch(button) {
			case 0:
				mouseButtons = BUTTON_LEFT;
				break;
			case 1:
				mouseButtons = BUTTON_MIDDLE;
				break;
			case 2:
				mouseButtons = BUTTON_RIGHT;
				break;
			default:
				mouseButtons = BUTTON_LEFT;
				break;
		}
	}

	public void setMouseButtons(short buttons) {
		mouseButtons = buttons;
	}

	public int getPosX() {
		return posX;
	}

	public int getPosY() {
		return posY;
	}

	public int getScrollX() {
		return scrollX;
	}

	public int getScrollY() {
		return scrollY;
	}

	public void setPosX(int posX) {
		this.posX = posX;
	}

	public void setPosY(int posY) {
		this.posY = posY;
	}

    private void setScrollX(int scrollX) {
        this.scrollX = scrollX;
    }

    private void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }

	public void setObjectPainter(ObjectPainter objectPainter) {
		this.objectPainter = objectPainter;
	}

	public ObjectPainter getObjectPainter() {
		return objectPainter;
	}

	int getX() {
		return clientX;
	}

	int getY() {
		return clientY;
	}

	int getOffsetX() {
		return posX;
	}

	int getOffsetY() {
		return posY;
	}

    public Object getDynamicValue(String prop, DynEnv env) {
        int id = propertyId(prop);
        if (id < 0) {
            return env.wrapMethod(this, prop);
        }
        if (id > 0) {
            return this.getProperty(id, env);
        }
        return super.getDynamicValue(prop, env);
    }
    public int setDynamicValue(String prop, Object value, DynEnv env) {
        int id = propertyId(prop);
        if (id < 0) {
            return 2;
        }
        if (id > 0)
            return this.setProperty(id, value, env);
        return super.setDynamicValue(prop, value, env);
    }
    public Object execDynamicMethod(String method, Object[] args, DynEnv env) {
        int id = propertyId(method);
	    if (id < 0) {
            return this.execMethod(id, args, env);
        }
	    return super.execDynamicMethod(method, args, env);
    }
    private Object getProperty(int id, DynEnv env) {
        switch (id) {
            case 1: {
                return env.wrapBoolean(this.getAltKey());
            }
            case 2: {
	            short buttons;
	            if(isMsieEventEmulation()) {
		            buttons = this.getMouseButtons();
			} else {
		            buttons = this.getButton();
			}
                return env.wrapInt(buttons);
            }
            case 3: {
                return env.wrapLong(this.getCharCode());
            }
            case 4: {
                return env.wrapInt(this.getClientX());
            }
            case 5: {
                return env.wrapInt(this.getClientY());
            }
            case 6: {
                return env.wrapBoolean(this.getCtrlKey());
            }
            case 7: {
                return env.wrapInt(this.getDetail());
            }
            case 8: {
                return env.wrapLong(this.getKeyCode());
            }
            case 9: {
                return env.wrapBoolean(this.getMetaKey());
            }
            case 10: {
                return this.getObjectPainter();
            }
            case 11: {
                return env.wrapInt(this.getOffsetX());
            }
            case 12: {
                return env.wrapInt(this.getOffsetY());
            }
            case 13: {
                return env.wrapInt(this.getPosX());
            }
            case 14: {
                return env.wrapInt(this.getPosY());
            }
            case 15: {
                return this.getRelatedNode();
            }
            case 16: {
                return this.getRelatedTarget();
            }
            case 17: {
                return env.wrapInt(this.getScreenX());
            }
            case 18: {
                return env.wrapInt(this.getScreenY());
            }
            case 19: {
                return env.wrapInt(this.getScrollX());
            }
            case 20: {
                return env.wrapInt(this.getScrollY());
            }
            case 21: {
                return env.wrapBoolean(this.getShiftKey());
            }
            case 22: {
                return this.getView();
            }
            case 23: {
                return env.wrapInt(this.getX());
            }
            case 24: {
                return env.wrapInt(this.getY());
            }
        }
        return null;
    }
    private int setProperty(int id, Object value, DynEnv env) {
        switch (id) {
            case 1: {
                return 1;
            }
            case 2: {
				short buttons = env.toShort(value);
	            if(isMsieEventEmulation()) {
		            setMouseButtons(buttons);
	            } else {
					setButton(buttons);
		        }
                return 1;
            }
            case 3: {
                this.setCharCode(env.toLong(value));
                return 1;
            }
            case 4: {
                return 1;
            }
            case 5: {
                return 1;
            }
            case 6: {
                return 1;
            }
            case 7: {
                return 1;
            }
            case 8: {
                this.setKeyCode(env.toLong(value));
                return 1;
            }
            case 9: {
                return 1;
            }
            case 10: {
                this.setObjectPainter((ObjectPainter)env.toNative(value));
                return 1;
            }
            case 11: {
                return 1;
            }
            case 12: {
                return 1;
            }
            case 13: {
                this.setPosX(env.toInt(value));
                return 1;
            }
            case 14: {
                this.setPosY(env.toInt(value));
                return 1;
            }
            case 15: {
                return 1;
            }
            case 16: {
                return 1;
            }
            case 17: {
                return 1;
            }
            case 18: {
                return 1;
            }
            case 19: {
                this.setScrollX(env.toInt(value));
                return 1;
            }
            case 20: {
                this.setScrollY(env.toInt(value));
                return 1;
            }
            case 21: {
                this.setShiftKey(env.toBoolean(value));
                return 1;
            }
            case 22: {
                return 1;
            }
            case 23: {
                return 1;
            }
            case 24: {
                return 1;
            }
        }
        return 2;
    }
    private Object execMethod(int id, Object[] args, DynEnv env) {
        switch (id) {
            case -1: {
                this.initMouseEvent(env.toStr(args, 0), env.toBoolean(args, 1), env.toBoolean(args, 2), (AbstractView)env.toNative(args, 3), env.toInt(args, 4), env.toInt(args, 5), env.toInt(args, 6), env.toInt(args, 7), env.toInt(args, 8), env.toBoolean(args, 9), env.toBoolean(args, 10), env.toBoolean(args, 11), env.toBoolean(args, 12), env.toShort(args, 13), (EventTarget)env.toNative(args, 14));
                break;
            }
            case -2: {
                this.initUIEvent(env.toStr(args, 0), env.toBoolean(args, 1), env.toBoolean(args, 2), (AbstractView)env.toNative(args, 3), env.toInt(args, 4));
                break;
            }
        }
        return env.wrapVoid();
    }
    private static int propertyId(String prop) {
        char c = '\u0000';
        int id = 0;
        String s = null;
        switch (prop.length()) {
            case 1: {
                c = prop.charAt(0);
                if (c == 'x') {
                    return 23;
                }
                if (c == 'y') {
                    return 24;
                }
                break;
            }
            case 4: {
                c = prop.charAt(3);
                if (c == 'X') {
                    s = "posX";
                    id = 13;
                    break;
                }
                if (c == 'Y') {
                    s = "posY";
                    id = 14;
                    break;
                }
                if (c == 'w') {
                    s = "view";
                    id = 22;
                }
                break;
            }
            case 6: {
                c = prop.charAt(0);
                if (c == 'a') {
                    s = "altKey";
                    id = 1;
                    break;
                }
                if (c == 'b') {
                    s = "button";
                    id = 2;
                    break;
                }
                if (c == 'd') {
                    s = "detail";
                    id = 7;
                }
                break;
            }
            case 7: {
                c = prop.charAt(3);
                switch (c) {
                    case 'e': {
                        c = prop.charAt(0);
                        if (c == 'c') {
                            c = prop.charAt(6);
                            if (c == 'X') {
                                s = "clientX";
                                id = 4;
                                break;
                            }
                            if (c == 'Y') {
                                s = "clientY";
                                id = 5;
                            }
                            break;
                        }
                        if (c == 's') {
                            c = prop.charAt(6);
                            if (c == 'X') {
                                s = "screenX";
                                id = 17;
                                break;
                            }
                            if (c != 'Y') break;
                            s = "screenY";
                            id = 18;
                        }
                        break;
                    }
                    case 'l': {
                        s = "ctrlKey";
                        id = 6;
                        break;
                    }
                    case 'C': {
                        s = "keyCode";
                        id = 8;
                        break;
                    }
                    case 'a': {
                        s = "metaKey";
                        id = 9;
                        break;
                    }
                    case 'o': {
                        c = prop.charAt(6);
                        if (c == 'X') {
                            s = "scrollX";
                            id = 19;
                            break;
                        }
                        if (c != 'Y') break;
                        s = "scrollY";
                        id = 20;
                        break;
                    }
                    case 's': {
                        c = prop.charAt(6);
                        if (c == 'X') {
                            s = "offsetX";
                            id = 11;
                            break;
                        }
                        if (c != 'Y') break;
                        s = "offsetY";
                        id = 12;
                    }
                }
                break;
            }
            case 8: {
                c = prop.charAt(0);
                if (c == 'c') {
                    s = "charCode";
                    id = 3;
                    break;
                }
                if (c == 's') {
                    s = "shiftKey";
                    id = 21;
                }
                break;
            }
            case 11: {
                c = prop.charAt(0);
                if (c == 'i') {
                    s = "initUIEvent";
                    id = -2;
                    break;
                }
                if (c == 'r') {
                    s = "relatedNode";
                    id = 15;
                }
                break;
            }
            case 13: {
                c = prop.charAt(0);
                if (c == 'o') {
                    s = "objectPainter";
                    id = 10;
                    break;
                }
                if (c == 'r') {
                    s = "relatedTarget";
                    id = 16;
                }
                break;
            }
            case 14: {
                s = "initMouseEvent";
                id = -1;
            }
        }
        if ((s == prop || s != null && s.equals(prop))) {
            return id;
        }
        return 0;
    }

    //MSIE specific
    static final int MSIE_DELETE_CODE = 46;
    static final int MSIE_ENTER_CODE = 13;
    static final int MSIE_INSERT_CODE = 45;
}
